package pn.hub.proxy.browser.pnhubbrowser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import pn.hub.proxy.browser.pnhubbrowser.R;

public class SplashActivity extends Activity {
    public CountDownTimer counter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.start_app_aduint), false);
        StartAppAd.disableSplash();
        setContentView(R.layout.splash_activity);
        final CircularProgressBar circularProgressBar = findViewById(R.id.circularProgressBar);

        // Runs for 2500 ms with a tick every second, then opens LandingActivity and closes this
        // screen. Leaving the screen earlier cancels it in onDestroy.
        counter = new CountDownTimer(2500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is the time remaining, so 1500 gives (2500 - 1500) / 2500 = 0.4,
                // which is 40 percent.
                double fraction = (2500 - millisUntilFinished) / 2500f;
                circularProgressBar.setProgress((int) (fraction * 100));
            }

            @Override
            public void onFinish() {
                startActivity(new Intent(SplashActivity.this, LandingActivity.class));
                finish();

            }
        };
        counter.start();
    }

    @Override
    public void onDestroy() {
        counter.cancel();
        super.onDestroy();
    }
}
