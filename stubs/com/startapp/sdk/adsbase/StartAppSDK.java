package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK, which is not served: it shows no ads and reaches no network. Each call
 * is logged under the tag StartApp so that a run or a test can see that it was made.
 */
public class StartAppSDK {
    /**
     * Ignores returnAds, which the real SDK uses to turn on return ads.
     */
    public static void init(Context context, String appId, boolean returnAds) {
        Log.i("StartApp", "init " + appId);
    }
}
