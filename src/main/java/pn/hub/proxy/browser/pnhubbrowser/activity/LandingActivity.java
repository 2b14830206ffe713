/*
 * Landing screen whose handlers open ProxyBrowser with a start URL in the "u" extra and then call
 * showAd. showAd consults the page counter stored by PreferenceManager, so an ad appears only on
 * calls where that counter rolls over.
 */
package pn.hub.proxy.browser.pnhubbrowser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.startapp.sdk.adsbase.StartAppAd;

import pn.hub.proxy.browser.pnhubbrowser.R;
import pn.hub.proxy.browser.pnhubbrowser.Utils.PreferenceManager;

public class LandingActivity extends Activity {
    public void Fb(View view) {
        startActivity(new Intent(this, ProxyBrowser.class).putExtra("u", "https://www.facebook.com/"));
        showAd();
    }

    public void Insta(View view) {
        startActivity(new Intent(this, ProxyBrowser.class).putExtra("u", "https://www.instagram.com/"));
        showAd();
    }

    public final void showAd() {
        if (!PreferenceManager.shouldShowAd()) {
            return;
        }
        // Posting to the UI thread means the Handler is created on the main looper. The ad is then
        // shown 200 ms later using the application context.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartAppAd.showAd(LandingActivity.this.getApplicationContext());
                    }
                }, 200L);
            }
        });
    }

    public void goToproxy(View view) {
        // Opens ProxyBrowser without a "u" extra and does not call showAd.
        startActivity(new Intent(this, ProxyBrowser.class));
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.landing_activity);
    }

    public void twitter(View view) {
        startActivity(new Intent(this, ProxyBrowser.class).putExtra("u", "https://twitter.com/home"));
        showAd();
    }

    public void vimeo(View view) {
        startActivity(new Intent(this, ProxyBrowser.class).putExtra("u", "https://vimeo.com/"));
        showAd();
    }
}
