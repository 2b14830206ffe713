/*
 * Covers the first two screens. The splash screen initialises the ad library and hands over to the
 * landing screen, and the landing buttons open the browser with their site while ads appear on a
 * count. Ad activity is read from the ad log tag.
 */
package pn.hub.proxy.browser.pnhubbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import pn.hub.proxy.browser.pnhubbrowser.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    static long adsShown() {
        // Idling 200 ms first lets delayed ad work run. The count covers every "showAd" log of the
        // test so far, so it is a running total.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return ShadowLog.getLogsForTag("StartApp").stream().filter(log -> log.msg.equals("showAd")).count();
    }

    @Test
    public void splashOpensLandingAfterItsTimeAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("init " + splash.getString(R.string.start_app_aduint), ShadowLog.getLogsForTag("StartApp").get(0).msg);
        // Nothing has started after 2400 ms, but the landing screen has after 2500, so the splash
        // delay lies between the two.
        ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
        // peek leaves the queued intent in place, unlike getNextStartedActivity, so the later get
        // still finds it.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(LandingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void landingButtonsOpenTheBrowserAndEveryThirdLinkShowsAnAd() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        int[] buttons = {R.id.fb, R.id.insta, R.id.twitter, R.id.vimeo};
        String[] sites = {"https://www.facebook.com/", "https://www.instagram.com/", "https://twitter.com/home", "https://vimeo.com/"};
        // These are running totals after each site click: the third click shows the one ad, and
        // the fourth adds none.
        long[] ads = {0, 0, 1, 1};
        for (int index = 0; index < buttons.length; index++) {
            landing.findViewById(buttons[index]).performClick();
            Intent intent = shadowOf(landing).getNextStartedActivity();
            assertEquals(ProxyBrowser.class.getName(), intent.getComponent().getClassName());
            assertEquals(sites[index], intent.getStringExtra("u"));
            assertEquals(ads[index], adsShown());
            // The proxy button opens the browser with no extra and is not counted.
            landing.findViewById(R.id.proxy).performClick();
            assertFalse(shadowOf(landing).getNextStartedActivity().hasExtra("u"));
        }
        assertEquals(1, adsShown());
    }
}
