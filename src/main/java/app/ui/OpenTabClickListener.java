package app.ui;

import android.view.View;

import app.sheet.TabBottomSheet;
import pn.hub.proxy.browser.pnhubbrowser.activity.ProxyBrowser;
import pn.hub.proxy.browser.pnhubbrowser.model.TabItem;

public class OpenTabClickListener implements View.OnClickListener {
    public final TabAdapter adapter;
    public final TabItem tab;

    public OpenTabClickListener(TabAdapter tabAdapter, TabItem item) {
        adapter = tabAdapter;
        tab = item;
    }


    /**
     * Requires the adapter listener to be a TabBottomSheet whose listener is a ProxyBrowser. Loads
     * the URL, then calls dismiss.
     */
    @Override
    public void onClick(View view) {
        String url = tab.getUrl();
        TabBottomSheet tabBottomSheet = (TabBottomSheet) adapter.listener;
        ProxyBrowser proxyBrowser = (ProxyBrowser) tabBottomSheet.listener;

        proxyBrowser.webView.loadUrl(url);

        tabBottomSheet.dismiss();
    }
}
