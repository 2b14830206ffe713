/*
 * Runs the action for the tapped row of the long-press menu, where which is the row index. The
 * case numbers must stay in step with the item order that showLongPressMenu builds, and an index
 * with no case does nothing. Every action but the last uses target; imageUrl only feeds the
 * image's own menu.
 */
package listener;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import pn.hub.proxy.browser.pnhubbrowser.activity.ProxyBrowser;

/**
 * The items of ProxyBrowser.showLongPressMenu, in their order there.
 */
public class LongPressMenuListener implements DialogInterface.OnClickListener {
    public final ProxyBrowser browser;
    public final String target;
    public final String imageUrl;

    public LongPressMenuListener(ProxyBrowser browser, String target, String imageUrl) {
        this.browser = browser;
        this.target = target;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Opens a new ProxyBrowser screen, which receives target through the "u" extra.
                browser.startActivity(new Intent(browser, ProxyBrowser.class).putExtra("u", target));
                break;
            case 1:
                ((ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("URL", target));
                Toast.makeText(browser, "URL copied", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                new AlertDialog.Builder(browser).setTitle("URL").setMessage(target).setPositiveButton("OK", DismissListener.INSTANCE).show();
                break;
            case 3:
                browser.startDownload(target, null);
                break;
            case 4:
                // Reopens the menu for the image alone, with the link dropped.
                browser.showLongPressMenu(null, imageUrl);
                break;
        }
    }
}
