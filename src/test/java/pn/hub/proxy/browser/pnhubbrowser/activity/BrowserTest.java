/*
 * Drives ProxyBrowser under Robolectric after opening it from the landing screen. It covers the
 * start URL and tables, search engines, navigation and the back key, page recording and load
 * errors, long-press menus, downloads, voice search, new windows, full-screen video and HTTP auth.
 * The WebView and its clients are reached through ShadowWebView, and the stored rows through raw
 * queries on browser.database.
 */
package pn.hub.proxy.browser.pnhubbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import pn.hub.proxy.browser.pnhubbrowser.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    static ShadowWebView web(ProxyBrowser browser) {
        return shadowOf(browser.webView);
    }

    static int count(ProxyBrowser browser, String table) {
        // try-with-resources closes the cursor before its row count is returned.
        try (Cursor cursor = browser.database.rawQuery("select * from " + table, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void startLoadsAnHttpExtraElseTheSavedLocationAndCreatesTheTables() {
        // The Facebook button passes its site in "u", and that site is loaded. The proxy button
        // passes none, so the browser loads its saved location, which is Bing here, and creates
        // the data and tab tables empty.
        assertEquals("https://www.facebook.com/", web(App.openBrowser(R.id.fb)).getLastLoadedUrl());
        ProxyBrowser browser = App.openBrowser(R.id.proxy);
        assertEquals("https://www.bing.com/", web(browser).getLastLoadedUrl());
        assertEquals(0, count(browser, "data"));
        assertEquals(0, count(browser, "tab"));
    }

    @Test
    public void searchGoesToTheChosenEngine() {
        ProxyBrowser browser = App.openBrowser(R.id.proxy);
        browser.urlEdit.setText("cats");
        browser.urlEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://www.bing.com/search?q=cats", web(browser).getLastLoadedUrl());
        browser.urlEdit.setText("fish & chips");
        browser.urlEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Spaces become %20 rather than +, and & becomes %26, so it cannot end the q parameter
        // early.
        assertEquals("https://www.bing.com/search?q=fish%20%26%20chips", web(browser).getLastLoadedUrl());
        // The previous search left "fish & chips" in the box, so "cats" is set again for the
        // engine check.
        browser.urlEdit.setText("cats");

        browser.findViewById(R.id.engine).performClick();
        // The engine button shows a PopupWindow. The application shadow returns the latest one,
        // whose content is the engine list with Google at row 0.
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        assertEquals("Google", menu.getAdapter().getItem(0).toString());
        menu.performItemClick(null, 0, 0);
        // Picking Google changes the engine for later searches, so the same text now goes to
        // Google.
        browser.urlEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://www.google.com/search?q=cats", web(browser).getLastLoadedUrl());
    }

    @Test
    public void navigationButtonsSwipeAndBackKey() throws Exception {
        ProxyBrowser browser = App.openBrowser(R.id.proxy);
        web(browser).pushEntryToHistory("https://example.com/1");
        web(browser).pushEntryToHistory("https://example.com/2");
        browser.findViewById(R.id.back).performClick();
        browser.findViewById(R.id.forword).performClick();
        browser.findViewById(R.id.home).performClick();
        // Back and forward each call the WebView once, and home loads Bing.
        assertEquals(1, web(browser).getGoBackInvocations());
        assertEquals(1, web(browser).getGoForwardInvocations());
        assertEquals("https://www.bing.com/", web(browser).getLastLoadedUrl());
        // One ad has been shown by the time these three buttons have been pressed.
        assertEquals(1, AppStartTest.adsShown());

        // The refresh listener sits in SwipeRefreshLayout's private mListener field, which has no
        // public getter. Reflection fetches the listener the browser registered and calls it as a
        // swipe would.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(browser.swipeRefresh)).onRefresh();
        assertEquals(1, web(browser).getReloadInvocations());
        // onRefresh reloads once and turns the spinner off again.
        assertFalse(browser.swipeRefresh.isRefreshing());

        // The back key goes back in history first, and leaves the screen when there is none.
        web(browser).setCanGoBack(true);
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        browser.onBackPressed();
        // onKeyDown and onBackPressed each went back once, on top of the back button's earlier
        // call: 1 + 2 = 3.
        assertEquals(3, web(browser).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        web(browser).setCanGoBack(false);
        browser.onBackPressed();
        assertTrue(browser.isFinishing());

        // A second browser checks that the close button finishes its screen.
        ProxyBrowser closed = App.openBrowser(R.id.proxy);
        closed.findViewById(R.id.close).performClick();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void pagesAreRecordedOnceAndALoadErrorClearsTheProxy() {
        ProxyBrowser browser = App.openBrowser(R.id.proxy);
        WebViewClient client = web(browser).getWebViewClient();
        // The same URL is started and finished twice, to show that it is stored only once in each
        // table.
        for (int index = 0; index < 2; index++) {
            client.onPageStarted(browser.webView, "https://example.com/a", null);
            client.onPageFinished(browser.webView, "https://example.com/a");
        }
        assertEquals("https://example.com/a", browser.urlEdit.getText().toString());
        // The single data row has img "no", and the single tab row has the title "example.com".
        try (Cursor data = browser.database.rawQuery("select url, img from data", null)) {
            assertEquals(1, data.getCount());
            data.moveToFirst();
            assertEquals("no", data.getString(1));
        }
        try (Cursor tab = browser.database.rawQuery("select url, title from tab", null)) {
            assertEquals(1, tab.getCount());
            tab.moveToFirst();
            assertEquals("example.com", tab.getString(1));
        }

        // A proxy host is put into the system properties first, so the error's effect can be seen:
        // the load error shows a toast and sets http.proxyHost to an empty string.
        System.setProperty("http.proxyHost", "10.1.2.3");
        client.onReceivedError(browser.webView, -2, "no route", "https://example.com/b");
        assertEquals("Try to connect other country!", ShadowToast.getTextOfLatestToast());
        assertEquals("", System.getProperty("http.proxyHost"));
    }

    @Test
    public void longPressMenusForALinkAndAnImage() {
        ProxyBrowser browser = App.openBrowser(R.id.proxy);
        // A link hit passes the link as target, so the menu is titled with the link and has four
        // items and no image entry.
        web(browser).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/link"));
        assertTrue(web(browser).getOnLongClickListener().onLongClick(browser.webView));
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("https://example.com/link", menu.getTitle());
        assertEquals(Arrays.asList("Open in new tab", "Copy URL", "Show full URL", "Download"), Arrays.asList(menu.getItems()));
        // Row 1 copies the link, row 0 opens it in a new browser through "u", and row 2 shows it
        // whole as a dialog message.
        menu.clickOnItem(1);
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/link", clipboard.getPrimaryClip().getItemAt(0).getText());
        menu.clickOnItem(0);
        assertEquals("https://example.com/link", shadowOf(browser).getNextStartedActivity().getStringExtra("u"));
        menu.clickOnItem(2);
        assertEquals("https://example.com/link", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // An image hit titles the menu with the image URL. Once the storage permission is granted,
        // row 3 hands that URL to the DownloadManager.
        web(browser).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://example.com/cat.png"));
        assertTrue(web(browser).getOnLongClickListener().onLongClick(browser.webView));
        menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Image: https://example.com/cat.png", menu.getTitle());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        menu.clickOnItem(3);
        DownloadManager downloads = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https://example.com/cat.png", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // An image inside a link adds Image Options, which opens the image's own menu.
        browser.showLongPressMenu("https://example.com/link", "https://example.com/cat.png");
        menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Image Options", menu.getItems()[4]);
        menu.clickOnItem(4);
        assertEquals("Image: https://example.com/cat.png", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Any other hit type, such as an edit field, is not consumed.
        web(browser).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.EDIT_TEXT_TYPE, null));
        assertFalse(web(browser).getOnLongClickListener().onLongClick(browser.webView));
    }

    @Test
    public void downloadsNeedThePermissionAndAnHttpUrl() {
        ProxyBrowser browser = App.openBrowser(R.id.proxy);
        // Without the storage permission, a download only shows a toast and enqueues nothing.
        web(browser).getDownloadListener().onDownloadStart("https://example.com/get", "agent", "attachment; filename=\"report.pdf\"", "application/pdf", 10);
        assertEquals("Allow Permission!", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // With permission, the request's file name is guessed from the content disposition. The
        // cookie stored for that URL goes along as the first request header.
        android.webkit.CookieManager.getInstance().setCookie("https://example.com/get", "session=1");
        web(browser).getDownloadListener().onDownloadStart("https://example.com/get", "agent", "attachment; filename=\"report.pdf\"", "application/pdf", 10);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/report.pdf"));
        assertEquals("session=1", shadowOf(request).getRequestHeaders().get(0).second);

        // A non-HTTP scheme is refused with a dialog, and the request count stays at 1.
        browser.startDownload("ftp://example.com/file", null);
        assertEquals("Can't Download URL", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void voiceSearch() {
        ProxyBrowser browser = App.openBrowser(R.id.proxy);
        // With no activity able to handle the speech intent, the mic button only shows a toast.
        browser.findViewById(R.id.mic).performClick();
        assertEquals("Your Device Don't Support Speech Input", ShadowToast.getTextOfLatestToast());

        Intent asked = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "speech.example";
        recogniser.activityInfo.name = "speech.example.Recognise";
        // Registering a resolver for RECOGNIZE_SPEECH lets the mic button start recognition. The
        // result comes back with -1, which is Activity.RESULT_OK, and its text "dogs" is searched
        // with the default engine.
        shadowOf(browser.getPackageManager()).addResolveInfoForIntent(asked, recogniser);
        browser.findViewById(R.id.mic).performClick();
        ArrayList<String> results = new ArrayList<>(Arrays.asList("dogs"));
        shadowOf(browser).receiveResult(asked, -1, new Intent().putStringArrayListExtra("android.speech.extra.RESULTS", results));
        assertEquals("https://www.bing.com/search?q=dogs", web(browser).getLastLoadedUrl());
    }

    @Test
    public void aNewWindowOpensInTheBrowser() {
        ProxyBrowser browser = App.openBrowser(R.id.proxy);
        // onCreateWindow gets a transport wrapped in a message, as when a page opens a window. It
        // returns true and places a new WebView in the transport.
        WebView.WebViewTransport transport = browser.webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(web(browser).getWebChromeClient().onCreateWindow(browser.webView, false, true, message));
        WebView window = transport.getWebView();
        // The new window's first URL load is handled by loading it in the main WebView, and the
        // window is then destroyed.
        assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "https://example.com/new"));
        assertEquals("https://example.com/new", web(browser).getLastLoadedUrl());
        assertTrue(shadowOf(window).wasDestroyCalled());
    }

    @Test
    public void fullScreenVideoHasThePosterAndAuthGetsTheStoredCredentials() {
        ProxyBrowser browser = App.openBrowser(R.id.proxy);
        WebChromeClient chrome = web(browser).getWebChromeClient();
        // The default poster is null normally and non-null only while a custom view is shown.
        // Hiding that view calls its callback.
        assertNull(chrome.getDefaultVideoPoster());
        boolean[] hidden = {false};
        chrome.onShowCustomView(new View(browser), () -> hidden[0] = true);
        assertNotNull(chrome.getDefaultVideoPoster());
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertNull(chrome.getDefaultVideoPoster());

        String[] given = new String[2];
        // The auth handler's proceed is called, here with an empty user and password.
        web(browser).getWebViewClient().onReceivedHttpAuthRequest(browser.webView, new HttpAuthHandler() {
            @Override
            public void proceed(String user, String password) {
                given[0] = user;
                given[1] = password;
            }
        }, "example.com", "realm");
        assertEquals("", given[0]);
        assertEquals("", given[1]);
    }
}
