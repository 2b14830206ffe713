package app.ui;

import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import app.sheet.AdShowTask;
import app.sheet.PItemBottomSheet;
import pn.hub.proxy.browser.pnhubbrowser.activity.ProxyBrowser;
import proxy.ProxySetter;

/**
 * Applies the clicked row's host and port as the WebView proxy and as the system proxy.
 */
public class ProxyItemClickListener implements View.OnClickListener{

    public final ProxyListAdapter adapter;
    public final int position;

    public ProxyItemClickListener(ProxyListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View view) {

        String host = adapter.items.get(position).getHost();
        String port = adapter.items.get(position).getPort();

        // Requires the adapter listener to be a PItemBottomSheet whose listener is a ProxyBrowser;
        // anything else throws ClassCastException.
        PItemBottomSheet itemBottomSheet = (PItemBottomSheet) adapter.listener;

        ProxyBrowser proxyBrowser = (ProxyBrowser) itemBottomSheet.listener;

        proxyBrowser.loader.show();

        WebView webView = proxyBrowser.webView;
        // The port must be a decimal integer string, or NumberFormatException is thrown before any
        // proxy is set.
        int portNumber = Integer.parseInt(port);
        int version = Build.VERSION.SDK_INT;
        // The way the WebView proxy is set depends on the API level
        if (version < Build.VERSION_CODES.KITKAT) {
            ProxySetter.setProxyLegacy(webView, host, portNumber);
        } else if (version < Build.VERSION_CODES.LOLLIPOP) {
            ProxySetter.setProxyKitKat(webView, host, portNumber, "android.app.Application");
        } else {

            ProxySetter.setProxyLollipop(webView.getContext(), host, portNumber);

        }

        // The bypass list sends loopback hosts directly, not through the proxy.
        boolean set = ProxyBrowser.setSystemProxy(
                proxyBrowser.webView.getContext().getApplicationContext(),
                host,
                Integer.parseInt(port),
                "localhost|0.0.0.0|127.*|[::1]"
        );

        // The loader is hidden and the page reloaded whether or not the system proxy call reports
        // success; the ad shows only on success.
        proxyBrowser.loader.hide();
        proxyBrowser.webView.reload();
        if (set){
            Log.d("TAG", "onCreate: set");
            proxyBrowser.showInterstitialAd();
        }

        // The Handler uses the current thread's Looper; the ad task runs 200 ms later, after dismiss
        // has already been called.
        new Handler().postDelayed(new AdShowTask(itemBottomSheet),200);
        itemBottomSheet.dismiss();


    }


}
