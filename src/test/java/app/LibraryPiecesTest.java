/*
 * Checks three small pieces under Robolectric. TouchOutsideListener dismisses a dialog only for
 * touches outside the given bounds, VolumeController.validateVolume accepts the closed range 0 to
 * 1, and ProxyType values print their lowercase tags.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.dismiss.TouchOutsideListener;
import app.proxy.ProxyType;
import app.volume.VolumeController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    @Test
    public void touchesOutsideTheContentReachTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new TextView(activity));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The decor view is measured and laid out at 200 by 100, so its bounds match the Rect
        // handed to the listener.
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 200, 100);
        TouchOutsideListener listener = new TouchOutsideListener(dialog, new Rect(0, 0, 200, 100));

        // A touch at 50, 50 falls inside and is not consumed. One at 500, 500 falls outside, is
        // consumed and dismisses the dialog.
        assertFalse(listener.onTouch(decor, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0)));
        assertTrue(dialog.isShowing());
        assertTrue(listener.onTouch(decor, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 500, 0)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void volumeIsValidFromZeroToOne() {
        VolumeController.validateVolume(0);
        VolumeController.validateVolume(1);
        try {
            VolumeController.validateVolume(1.5f);
            // AssertionError is not an IllegalArgumentException, so it escapes the catch and fails
            // the test if 1.5 is accepted.
            throw new AssertionError("1.5 passed");
        } catch (IllegalArgumentException expected) {
            assertEquals("Invalid Video volume", expected.getMessage());
        }
    }

    @Test
    public void proxyTypesPrintTheirTags() {
        assertEquals("html native", ProxyType.HTML + " " + ProxyType.NATIVE);
    }
}
