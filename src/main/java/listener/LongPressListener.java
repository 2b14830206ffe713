/*
 * Reads the WebView's hit test at the moment of the long press and turns it into the link and
 * image URLs that showLongPressMenu takes, with null for whichever is absent. Returning true
 * consumes the press. Any other hit type returns false, so the default long-press handling goes
 * on.
 */
package listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import pn.hub.proxy.browser.pnhubbrowser.activity.ProxyBrowser;

/**
 * Opens the long-press menu for a link, an image, or an image inside a link.
 */
public class LongPressListener implements View.OnLongClickListener {
    public final ProxyBrowser browser;

    public LongPressListener(ProxyBrowser browser) {
        this.browser = browser;
    }

    @Override
    public boolean onLongClick(View view) {
        WebView.HitTestResult result = browser.webView.getHitTestResult();
        switch (result.getType()) {
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                browser.showLongPressMenu(result.getExtra(), null);
                return true;
            case WebView.HitTestResult.IMAGE_TYPE:
                browser.showLongPressMenu(null, result.getExtra());
                return true;
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                // The extra is the image; the WebView fills the link's href into the message data.
                Message message = new Handler(Looper.getMainLooper()).obtainMessage();
                browser.webView.requestFocusNodeHref(message);
                // If the WebView put no "url" into the bundle, getString gives null and the menu
                // gets no link.
                browser.showLongPressMenu(message.getData().getString("url"), result.getExtra());
                return true;
            default:
                return false;
        }
    }
}
