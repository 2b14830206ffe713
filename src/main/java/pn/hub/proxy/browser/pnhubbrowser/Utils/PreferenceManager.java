/*
 * Keeps app settings in the private "news" preferences file through static fields that onCreate
 * fills. Every static method therefore depends on this Application having been created first.
 */
package pn.hub.proxy.browser.pnhubbrowser.Utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class PreferenceManager extends Application {
    public static SharedPreferences.Editor editor;
    public static SharedPreferences preferences;

    public static String getLocation() {
        // Falls back to the Bing home page when no location has been saved.
        return preferences.getString("Location", "https://www.bing.com/");
    }

    public static void setLocation(String location) {
        editor.putString("Location", location).commit();
    }

    // Returns true on every third call, resetting the counter.
    public static boolean shouldShowAd() {
        int pageLoadCount = preferences.getInt("PageLoadCount", 0);
        // The counter runs 0, 1, 2: calls that read 0 or 1 store the next value, and the call that
        // reads 2 stores 0.
        if (pageLoadCount == 2) {
            editor.putInt("PageLoadCount", 0).commit();
            return true;
        } else {
            editor.putInt("PageLoadCount", pageLoadCount + 1).commit();
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("news", MODE_PRIVATE);
        editor = preferences.edit();
    }
}
