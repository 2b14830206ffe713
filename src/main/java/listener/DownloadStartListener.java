/*
 * Forwards each WebView download to ProxyBrowser.startDownload with a file name that URLUtil
 * guesses from the URL, content disposition and MIME type. The user agent and length go unused.
 */
package listener;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import pn.hub.proxy.browser.pnhubbrowser.activity.ProxyBrowser;

public class DownloadStartListener implements DownloadListener {
    public final ProxyBrowser browser;

    public DownloadStartListener(ProxyBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        browser.startDownload(url, URLUtil.guessFileName(url, contentDisposition, mimeType));
    }
}
