/*
 * The single test drives the flow by advancing Robolectric's main-looper clock between steps, and
 * save renders each activity's whole window into a bitmap, so every shot shows the screen as laid
 * out at that moment.
 */
package pn.hub.proxy.browser.pnhubbrowser.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import pn.hub.proxy.browser.pnhubbrowser.R;

/**
 * Starts the app at its splash screen under Robolectric, goes on to the landing page and taps the
 * proxy button, saving each screen to target/screens. Run with -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The clock moves 1.5 seconds before the splash is saved and one more second before the
        // landing activity is read, so anything the splash posts with a delay has run by then.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        save(splash, "splash");
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        LandingActivity landing = App.next(splash, LandingActivity.class);
        save(landing, "landing");
        landing.findViewById(R.id.proxy).performClick();
        save(App.next(landing, ProxyBrowser.class), "browser");
    }

    static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size, so a window that was never laid out has
        // zero width or height, and Bitmap.createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The folder is relative to the working directory, and the result of mkdirs is ignored, so
        // a folder left by an earlier run is fine.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
