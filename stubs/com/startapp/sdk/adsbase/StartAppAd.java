package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's interstitials, which are not served: no ad is shown, and each call is
 * logged under the tag StartApp.
 */
public class StartAppAd {
    public static void disableSplash() {
        Log.i("StartApp", "disableSplash");
    }

    public static void showAd(Context context) {
        Log.i("StartApp", "showAd");
    }

    public static void onBackPressed(Context context) {
        Log.i("StartApp", "onBackPressed");
    }
}
