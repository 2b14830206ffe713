/*
 * Offers four static entry points that all call ProxyBrowser.setSystemProxy with an application
 * context and the same empty string argument, returning its boolean unchanged. Only the KitKat
 * variant passes applicationClassName on. The Lollipop variant starts from any Context instead of
 * a WebView, and resetProxy passes a null host and port 0.
 */
package proxy;

import android.content.Context;
import android.webkit.WebView;

import pn.hub.proxy.browser.pnhubbrowser.activity.ProxyBrowser;

/**
 * Points the WebView's traffic at a proxy through ProxyBrowser.setSystemProxy: the system
 * properties, and PROXY_CHANGE handed to the app's ProxyChangeListener receivers.
 */
public class ProxySetter {

    public static boolean setProxyLegacy(WebView webView, String host, int port) {
        return ProxyBrowser.setSystemProxy(webView.getContext().getApplicationContext(), host, port, "");
    }

    public static boolean setProxyKitKat(WebView webView, String host, int port, String applicationClassName) {
        return ProxyBrowser.setSystemProxy(webView.getContext().getApplicationContext(), host, port, "", applicationClassName);
    }

    public static boolean setProxyLollipop(Context context, String host, int port) {
        return ProxyBrowser.setSystemProxy(context.getApplicationContext(), host, port, "");
    }

    public static boolean resetProxy(WebView webView) {
        return ProxyBrowser.setSystemProxy(webView.getContext().getApplicationContext(), null, 0, "");
    }
}
