#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied (target/aar for the app, target/aar-test for
# the tests), puts their classes on the class paths, links the app's resources with theirs through
# Debian's aapt into R and target/resources.ap_, and tells Robolectric where those are.
set -e
t=target
rm -rf $t/aar-x
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in $t/aar/*.aar; do
    dir=$t/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
done
for aar in $t/aar-test/*.aar; do
    [ -f "$t/aar/$(basename "$aar")" ] && continue
    unzip -p "$aar" classes.jar > $t/aar-x/test.jar
    unzip -qo $t/aar-x/test.jar -d $t/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=pn.hub.proxy.browser.pnhubbrowser
END
