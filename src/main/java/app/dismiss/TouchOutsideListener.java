/*
 * Passes touches that fall outside the dialog's content rectangle to the dialog itself as a copied
 * event, so the dialog can treat them as outside touches; touches inside are left for normal
 * handling.
 */
package app.dismiss;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TouchOutsideListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public TouchOutsideListener(Dialog dialog, Rect bounds) {
        this.dialog = dialog;
        this.left = bounds.left;
        this.top = bounds.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext())
                .getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View content = view.findViewById(android.R.id.content);

        // The rectangle is the content view's frame shifted by the stored bounds origin, and
        // returning false for a point inside it lets that touch carry on.
        int left = this.left + content.getLeft();
        int right = left + content.getWidth();
        int top = this.top + content.getTop();
        int bottom = top + content.getHeight();
        RectF rectF = new RectF(left, top, right, bottom);

        if (rectF.contains(event.getX(), event.getY())) {
            return false;
        }

        MotionEvent outsideEvent = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Below P every outside touch becomes ACTION_DOWN at a point further out than the slop, so
        // a slop of 16 gives (-17, -17).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            outsideEvent.setAction(MotionEvent.ACTION_DOWN);
            outsideEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }

        view.performClick();
        return dialog.onTouchEvent(outsideEvent);
    }
}
