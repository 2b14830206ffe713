/*
 * Wraps a Dialog whose only content is a ProgressBar made for the given activity. The cancelable
 * flag decides whether the back key may close it.
 */
package common;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A plain dialog with a progress spinner, shown while a request runs. showLoading and hideLoading
 * are the Dialog's own show and hide.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity, boolean cancelable) {
        super(activity);
        setContentView(new ProgressBar(activity));
        setCancelable(cancelable);
    }

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        hide();
    }
}
