/*
 * Helpers that follow screen changes the way the app makes them. next takes the queued start
 * intent, which removes it from the queue, checks its target class, and builds that screen from
 * the same intent so extras such as "u" arrive. openBrowser does this from a fresh landing screen
 * after one button click.
 */
package pn.hub.proxy.browser.pnhubbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

/**
 * Moves through the app's screens as Android does: the next screen is built from the intent that
 * the current one started.
 */
final class App {
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static ProxyBrowser openBrowser(int landingButton) {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.findViewById(landingButton).performClick();
        return next(landing, ProxyBrowser.class);
    }
}
