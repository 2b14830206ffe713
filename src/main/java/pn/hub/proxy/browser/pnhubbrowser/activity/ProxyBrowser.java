/*
 * Runs a WebView browser whose traffic can be moved to a proxy picked from a list fetched over the
 * network, with ads shown after common navigation actions. Page loads are recorded in a private
 * SQLite database: started URLs and their favicons go to table data, and finished URLs with their
 * host and a screenshot go to table tab, which tabList reads back into a bottom sheet. The proxy
 * list request falls back to a second list source on failure, and its results are shown in a
 * bottom sheet through showProxyList. setSystemProxy rewrites the JVM proxy properties and hands a
 * proxy-change intent directly to registered receivers by reflection. Page errors reset both the
 * WebView proxy and the system properties.
 */
package pn.hub.proxy.browser.pnhubbrowser.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import common.ApiClient;
import common.LoadingDialog;

import im.delight.android.webview.AdvancedWebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

import listener.DismissListener;
import listener.DownloadStartListener;
import listener.FallbackProxyCallback;
import listener.LongPressListener;
import listener.LongPressMenuListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pn.hub.proxy.browser.pnhubbrowser.R;
import pn.hub.proxy.browser.pnhubbrowser.Utils.PreferenceManager;
import pn.hub.proxy.browser.pnhubbrowser.model.PItem;
import pn.hub.proxy.browser.pnhubbrowser.model.TabItem;

import proxy.ProxySetter;

import app.sheet.PItemBottomSheet;
import app.sheet.TabBottomSheet;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProxyBrowser extends AppCompatActivity implements PItemBottomSheet.ItemSelectListener, TabBottomSheet.TabSelectListener {
    public static final int NO_FLAG = 0;
    /**
     * Read once when the activity instance is built, so a later choice made in googlebingset does
     * not reach home() on this instance, while searches and the start page read the preference
     * afresh.
     */
    public String homeUrl = PreferenceManager.getLocation();
    public LoadingDialog loader;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    public EditText urlEdit;
    /**
     * Opened in onCreate. It holds table data (url, img) for started loads and table tab (url,
     * title, img) for finished loads.
     */
    public SQLiteDatabase database;
    public AdvancedWebView webView;
    /**
     * Empty by default and not assigned anywhere in this class. The same pair is sent for every
     * HTTP auth request, whatever the host or realm.
     */
    public String authUser = "";
    public String authPassword = "";

    /**
     * Uses android.app.Application as the class that declares mLoadedApk, so the context passed in
     * is expected to be an Application instance.
     */
    public static boolean setSystemProxy(Context context, String host, int port, String exclusionList) {
        return setSystemProxy(context, host, port, exclusionList, "android.app.Application");
    }

    /**
     * applicationClassName names the class that declares the application's mLoadedApk field.
     */
    @SuppressLint("PrivateApi")
    public static boolean setSystemProxy(Context context, String host, int port, String exclusionList, String applicationClassName) {
        // Below KitKat nothing is changed, neither the properties nor any receiver.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        // A null host clears all six properties. Any other value, even an empty string, takes the
        // else branch and is written as-is.
        if (host == null) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("http.nonProxyHosts");
            System.clearProperty("https.nonProxyHosts");
        } else {
            // getProperties returns the process-wide property set, so these writes affect every
            // later connection in the process that reads them.
            Properties properties = System.getProperties();
            properties.setProperty("http.proxyHost", host);
            properties.setProperty("http.proxyPort", Integer.toString(port));
            properties.setProperty("https.proxyHost", host);
            properties.setProperty("https.proxyPort", Integer.toString(port));
            // exclusionList must not be null here, because Properties rejects null values. This
            // runs before the try, so such an exception reaches the caller instead of producing
            // false.
            properties.setProperty("http.nonProxyHosts", exclusionList);
            properties.setProperty("https.nonProxyHosts", exclusionList);
        }
        try {
            // Deliver a PROXY_CHANGE broadcast straight to the registered ProxyChangeListener receivers
            Field loadedApkField = Class.forName(applicationClassName).getDeclaredField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(context);
            Field receiversField = Class.forName("android.app.LoadedApk").getDeclaredField("mReceivers");
            receiversField.setAccessible(true);
            // The outer map's values are maps whose keys are the receiver objects, so every
            // receiver registered through every context of this package is visited.
            for (Object receiverMap : ((ArrayMap) receiversField.get(loadedApk)).values()) {
                for (Object receiver : ((ArrayMap) receiverMap).keySet()) {
                    Class<?> receiverClass = receiver.getClass();
                    // Matching is by substring of the class name, so every receiver whose class
                    // name contains the text gets its own onReceive call with a freshly built
                    // intent.
                    if (receiverClass.getName().contains("ProxyChangeListener")) {
                        Method onReceiveMethod = receiverClass.getDeclaredMethod("onReceive", Context.class, Intent.class);
                        Intent intent = new Intent("android.intent.action.PROXY_CHANGE");
                        // KitKat and below use the older class name; later versions use ProxyInfo.
                        // Both are built through a public (String, int, String) constructor from
                        // host, port and exclusionList.
                        Class<?> proxyClass = Class.forName(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? "android.net.ProxyProperties" : "android.net.ProxyInfo");
                        Constructor<?> constructor = proxyClass.getConstructor(String.class, int.class, String.class);
                        constructor.setAccessible(true);
                        intent.putExtra("proxy", (Parcelable) constructor.newInstance(host, port, exclusionList));
                        onReceiveMethod.invoke(receiver, context, intent);
                    }
                }
            }
            // True only means the reflection ran without throwing. It is also returned when no
            // matching receiver was found.
            return true;
        } catch (Exception e) {
            Log.w("TAG", "setWebViewProxy exception", e);
            return false;
        }
    }

    public final void startDownload(String url, String fileName) {
        boolean hasPermission;
        // Before Android M the permission is granted at install time. From M on, an ungranted
        // permission triggers a request with code 3 and this call returns at once without waiting
        // for the user's answer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        } else {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
            hasPermission = false;
        }
        // The download is not retried after the permission request, so it must be started again
        // once the permission is granted.
        if (!hasPermission) {
            Toast.makeText(this, "Allow Permission!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fileName == null) {
            // Without a content disposition or MIME type, the name is guessed from the URL alone.
            fileName = URLUtil.guessFileName(url, null, null);
        }
        DownloadManager.Request request;
        try {
            // DownloadManager.Request only accepts HTTP and HTTPS URIs and throws
            // IllegalArgumentException for others, which is turned into a dialog here.
            request = new DownloadManager.Request(Uri.parse(url));
        } catch (IllegalArgumentException e) {
            new AlertDialog.Builder(this).setTitle("Can't Download URL").setMessage(url).setPositiveButton("OK", DismissListener.INSTANCE).show();
            return;
        }
        Log.d("TAG", "startDownload: " + url);
        Toast.makeText(this, "Downloading start....", Toast.LENGTH_SHORT).show();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // The WebView's cookies for this URL are forwarded, so downloads that depend on a
        // logged-in session get the same session.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            request.addRequestHeader("Cookie", cookie);
        }
        ((DownloadManager) getSystemService("download")).enqueue(request);
        // The ad is only considered once the request has been queued. The permission and bad-URL
        // exits above skip it.
        showInterstitialAd();
    }

    public void back(View view) {
        this.webView.goBack();
        showInterstitialAd();
    }

    public void close(View view) {
        finish();
        showInterstitialAd();
    }

    public void forword(View view) {
        this.webView.goForward();
        showInterstitialAd();
    }

    /**
     * Lets the user pick the search location. The item with id google stores the Google home page,
     * and any other item stores the Bing one. Both values end in a slash, which the search URLs
     * built elsewhere rely on.
     */
    public void googlebingset(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        new SupportMenuInflater(this).inflate(R.menu.poupup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                PreferenceManager.setLocation(menuItem.getItemId() == R.id.google ? "https://www.google.com/" : "https://www.bing.com/");
                return true;
            }
        });
        popupMenu.show();
    }

    public void home(View view) {
        // Uses the field captured at construction, not the current preference.
        this.webView.loadUrl(this.homeUrl);
        showInterstitialAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 10 is the request started by voicetotext. The first
        // recognition result is used as the search text.
        if (requestCode == 10 && resultCode == RESULT_OK && intent != null) {
            ArrayList<String> results = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
            // For the spoken text "cats dogs", Uri.encode gives cats%20dogs, so the load goes to
            // the stored location followed by search?q=cats%20dogs.
            this.webView.loadUrl(PreferenceManager.getLocation() + "search?q=" + Uri.encode(results.get(0)));
        }
    }

    @Override
    public void onBackPressed() {
        // History comes first. Only when there is none does the default back handling take over, and
        // the ad SDK is notified in both cases.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            StartAppAd.onBackPressed(getApplicationContext());
        } else {
            StartAppAd.onBackPressed(getApplicationContext());
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_SECURE blocks screenshots and display on non-secure outputs for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The ad SDK is initialised with the app id from resources before any showInterstitialAd
        // call can reach it, and its own splash is turned off.
        StartAppSDK.init(this, getString(R.string.start_app_aduint), false);
        StartAppAd.disableSplash();
        setContentView(R.layout.home_activity);
        this.loader = new LoadingDialog(this, false);
        this.webView = findViewById(R.id.web);
        this.progressBar = findViewById(R.id.pb);
        // MODE_PRIVATE keeps the database file readable only by this app. The create statements
        // use if not exists, so they run safely on every start.
        this.database = openOrCreateDatabase("my.db", MODE_PRIVATE, null);
        this.database.execSQL("create table if not exists data(id integer primary key autoincrement,url text, img text)");
        this.database.execSQL("create table if not exists tab(id integer primary key autoincrement, url text,title text,img text)");
        this.urlEdit = findViewById(R.id.et);
        this.urlEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search IME action is handled. The text is always sent, URL-encoded,
                // as a search query, even when it is a URL.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                ProxyBrowser.this.webView.loadUrl(PreferenceManager.getLocation() + "search?q=" + Uri.encode(textView.getText().toString()));
                return true;
            }
        });
        this.swipeRefresh = findViewById(R.id.swipeContainer);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ProxyBrowser.this.webView.reload();
                // The spinner is cleared right away instead of when the reload finishes, so the
                // progress bar is the only sign of the reload.
                ProxyBrowser.this.swipeRefresh.setRefreshing(false);
            }
        });
        // Remote inspection of WebView contents is only switched on for debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings settings = this.webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        // Multiple-window support makes the WebView ask onCreateWindow below whenever a page opens
        // a new window instead of ignoring the request.
        this.webView.getSettings().setSupportMultipleWindows(true);
        this.webView.setWebChromeClient(new WebChromeClient() {
            // These four fields are shared by onShowCustomView and onHideCustomView. Show stores
            // the view, callback and the UI state to restore, and hide uses and clears them.
            public View customView;
            public CustomViewCallback customViewCallback;
            public int originalOrientation;
            public int originalSystemUiVisibility;

            @Override
            public Bitmap getDefaultVideoPoster() {
                // A poster is only supplied while a full-screen custom view is showing. Otherwise
                // null is returned.
                if (this.customView == null) {
                    return null;
                }
                return BitmapFactory.decodeResource(ProxyBrowser.this.getApplicationContext().getResources(), 2130837573);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message message) {
                // Each new-window request gets a fresh AdvancedWebView. It is passed back through
                // the transport message but not added to the layout: its first URL opens in this
                // browser's WebView, and the new view is destroyed.
                AdvancedWebView advancedWebView = new AdvancedWebView(ProxyBrowser.this);
                // The new view is never displayed, so its first navigation is redirected to the
                // main WebView, which makes the popup's content open in place of the current page.
                advancedWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView newView, String url) {
                        ProxyBrowser.this.webView.loadUrl(url);
                        newView.destroy();
                        return true;
                    }
                });
                ((WebView.WebViewTransport) message.obj).setWebView(advancedWebView);
                // Sending the message hands the new view back to the WebView that asked for the
                // window. Returning true tells it the window was created.
                message.sendToTarget();
                return true;
            }

            @Override
            public void onHideCustomView() {
                ((FrameLayout) ProxyBrowser.this.getWindow().getDecorView()).removeView(this.customView);
                this.customView = null;
                ProxyBrowser.this.getWindow().getDecorView().setSystemUiVisibility(this.originalSystemUiVisibility);
                ProxyBrowser.this.setRequestedOrientation(this.originalOrientation);
                this.customViewCallback.onCustomViewHidden();
                this.customViewCallback = null;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second show request while one view is up hides the current view and drops the
                // new one, so it takes another request to show it.
                if (this.customView != null) {
                    onHideCustomView();
                    return;
                }
                this.customView = view;
                // The current UI flags and orientation are captured before they change, so
                // onHideCustomView can put them back.
                this.originalSystemUiVisibility = ProxyBrowser.this.getWindow().getDecorView().getSystemUiVisibility();
                this.originalOrientation = ProxyBrowser.this.getRequestedOrientation();
                this.customViewCallback = callback;
                ((FrameLayout) ProxyBrowser.this.getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ProxyBrowser.this.getWindow().getDecorView().setSystemUiVisibility(3846);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            public final InputStream emptyStream = new ByteArrayInputStream(new byte[0]);

            @Override
            public void onPageFinished(WebView view, String url) {
                String thumbnail;
                super.onPageFinished(view, url);
                CookieManager.getInstance().getCookie(url);
                ProxyBrowser.this.progressBar.setVisibility(View.GONE);
                ProxyBrowser.this.webView.setVisibility(View.VISIBLE);
                // Remove every <p> element from the loaded page
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The element collection is live, so removing nodes[0] makes the next element
                    // first. The count is fixed at the starting length: with 3 paragraphs the loop
                    // runs for i = 0, 1, 2 and removes the current first one each time, leaving
                    // none.
                    ProxyBrowser.this.webView.evaluateJavascript("var nodes = document.getElementsByTagName(\"p\");\n\nfor (var i = 0, len = nodes.length; i != len; ++i) {\n    nodes[0].parentNode.removeChild(nodes[0]);\n};", null);
                } else {
                    ProxyBrowser.this.webView.loadUrl("javascript:var nodes = document.getElementsByTagName(\"p\");\n\nfor (var i = 0, len = nodes.length; i != len; ++i) {\n    nodes[0].parentNode.removeChild(nodes[0]);\n};");
                }
                try {
                    // The URL is parsed before any capture or database work, so a malformed URL
                    // goes straight to the catch and is not recorded. Its host becomes the title.
                    URL pageUrl = new URL(url);
                    // The thumbnail is Base64 PNG text when a drawing cache is available, and an
                    // empty string when getDrawingCache returns null.
                    ProxyBrowser.this.webView.buildDrawingCache();
                    if (ProxyBrowser.this.webView.getDrawingCache() != null) {
                        Bitmap screenshot = Bitmap.createBitmap(ProxyBrowser.this.webView.getDrawingCache());
                        if (screenshot != null) {
                            thumbnail = ProxyBrowser.this.bitmapToBase64(screenshot);
                        } else {
                            thumbnail = "no";
                        }
                    } else {
                        thumbnail = "";
                    }
                    // A row is only added when this exact URL string is not in tab yet, so a
                    // revisit keeps the first title and screenshot.
                    Cursor cursor = ProxyBrowser.this.database.rawQuery("select * from tab where url=?", new String[]{url});
                    if (cursor != null) {
                        if (!cursor.moveToNext()) {
                            ProxyBrowser.this.database.execSQL("insert into tab (url,title,img)  values(?,?,?) ", new Object[]{url, pageUrl.getHost(), thumbnail});
                        }
                        cursor.close();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                String image;
                ProxyBrowser.this.progressBar.setVisibility(View.VISIBLE);
                ProxyBrowser.this.webView.setVisibility(View.VISIBLE);
                // Moving the cursor to position 0 shows the start of a long URL in the field
                // rather than its end.
                ProxyBrowser.this.urlEdit.setText(url);
                ProxyBrowser.this.urlEdit.setSelection(0);
                // A missing favicon is stored as the text "no" rather than null.
                if (favicon != null) {
                    image = ProxyBrowser.this.bitmapToBase64(favicon);
                } else {
                    image = "no";
                }
                // As with tab, data is deduplicated by exact URL, so only the favicon seen on the
                // first start of a URL is kept.
                Cursor cursor = ProxyBrowser.this.database.rawQuery("select * from data where url=?", new String[]{url});
                if (cursor != null) {
                    if (!cursor.moveToNext()) {
                        ProxyBrowser.this.database.execSQL("insert into data (url,img)  values(?,?) ", new Object[]{url, image});
                    }
                    cursor.close();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Every reported load error drops the WebView proxy and calls setSystemProxy with
                // an empty host and port 0. The empty host is not null, so the properties are set
                // to host "" and port "0" instead of being cleared.
                Toast.makeText(ProxyBrowser.this.getApplicationContext(), "Try to connect other country!", Toast.LENGTH_SHORT).show();
                ProxySetter.resetProxy(ProxyBrowser.this.webView);
                ProxyBrowser.setSystemProxy(ProxyBrowser.this.webView.getContext().getApplicationContext(), "", 0, "localhost|0.0.0.0|127.*|[::1]");
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler httpAuthHandler, String host, String realm) {
                // Every challenge is answered with the stored pair, with no prompt. With the
                // defaults that is two empty strings.
                httpAuthHandler.proceed(ProxyBrowser.this.authUser, ProxyBrowser.this.authPassword);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
                Log.d("TAG", "shouldInterceptRequest: adlock null ");
                // Every request goes to the default handling, so nothing is intercepted or blocked
                // here.
                return super.shouldInterceptRequest(view, webResourceRequest);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("1Webview", url);
                // Scans the running tasks for one whose base activity belongs to this package and
                // shows an ad if one is found. Both branches return false, so the WebView always
                // loads the URL itself.
                Iterator<ActivityManager.RunningTaskInfo> iterator = ((ActivityManager) ProxyBrowser.this.getSystemService("activity")).getRunningTasks(Integer.MAX_VALUE).iterator();
                boolean isOwnTask = false;
                while (true) {
                    if (iterator.hasNext()) {
                        if (ProxyBrowser.this.getPackageName().equalsIgnoreCase(iterator.next().baseActivity.getPackageName())) {
                            isOwnTask = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (isOwnTask) {
                    ProxyBrowser.this.showInterstitialAd();
                    return false;
                }
                return false;
            }
        });
        // Long presses and downloads are handled by listener classes that get this activity as
        // their context.
        this.webView.setOnLongClickListener(new LongPressListener(this));
        this.webView.setDownloadListener(new DownloadStartListener(this));
        Bundle extras = getIntent().getExtras();
        // The "u" extra is only used when URLUtil counts it as a network URL. Anything else,
        // including a missing extra, opens the stored search location.
        if (extras != null && URLUtil.isNetworkUrl(extras.getString("u"))) {
            this.webView.loadUrl(extras.getString("u"));
        } else {
            this.webView.loadUrl(PreferenceManager.getLocation());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only back-key presses are handled here: they go back in history or
        // finish the activity.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // Unlike onBackPressed, this path neither notifies the ad SDK nor runs the default back
        // handling: it goes back in history or finishes the activity directly.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused and resumed together with the activity, so its timers and media
        // follow the activity's lifecycle.
        this.webView.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // The WebView's history and state are saved into, and restored from, the same bundle the
        // activity uses, so navigation survives recreation.
        this.webView.restoreState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.webView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.webView.saveState(bundle);
    }

    public void openProxyDialog(View view) {
        // The loader stays up until showProxyList hides it, or until onFailure below hides it and
        // shows it again for the fallback request.
        this.loader.showLoading();
        ApiClient.getApi().getProxyList("https://api.proxy-list.example/api/proxy").enqueue(new Callback<ResponseBody>() {
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                // A network or conversion failure drops both proxy settings, then asks a second
                // source. Its answer is handled by FallbackProxyCallback.
                Log.e("error", "" + error);
                Toast.makeText(ProxyBrowser.this, "Please try again in a few minutes.", Toast.LENGTH_SHORT).show();
                ProxyBrowser.this.loader.hideLoading();
                ProxySetter.resetProxy(ProxyBrowser.this.webView);
                // The null host takes the branch of setSystemProxy that clears the JVM proxy
                // properties instead of setting them.
                ProxyBrowser.setSystemProxy(ProxyBrowser.this.webView.getContext().getApplicationContext(), null, 0, "localhost|0.0.0.0|127.*|[::1]");
                ProxyBrowser.this.loader.showLoading();
                ApiClient.getApi().getProxyList("https://app-guide.example/FreeVpnChrome.json").enqueue(new FallbackProxyCallback(ProxyBrowser.this));
            }

            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit calls onResponse for HTTP error codes too. For those, body() is null,
                // so showProxyList only hides the loader.
                ProxyBrowser.this.showProxyList(response);
            }
        });
    }

    /**
     * Shows the proxies of a list answer in a bottom sheet. Both the first list and the fallback
     * list end here.
     */
    public void showProxyList(Response<ResponseBody> response) {
        // The loader is hidden before any check, so every response path, including an empty body,
        // dismisses it.
        this.loader.hideLoading();
        ResponseBody body = response.body();
        if (body != null) {
            try {
                // string() reads the whole body and closes it, so the body can be read only once.
                String json = body.string();
                ArrayList<PItem> proxies = new ArrayList<>();
                proxies.clear();
                // The expected body is
                // {"proxy_list":[{"host":"ip:port","country":"code"}]}. getJSONArray
                // throws instead of returning null, so a missing key ends in the catch, which
                // asks the user to try again.
                JSONArray proxyList = new JSONObject(json).getJSONArray("proxy_list");
                if (proxyList != null) {
                    if (proxyList.length() > 0) {
                        for (int index = 0; index < proxyList.length(); index++) {
                            JSONObject entry = proxyList.getJSONObject(index);
                            String host = entry.getString("host");
                            String country = entry.getString("country");
                            if (host.contains(":")) {
                                String[] parts = host.split(":");
                                String address = parts[0];
                                String port = parts[1];
                                // The country code becomes a display name in the default locale,
                                // for example "DE" gives "Germany" on an English device.
                                proxies.add(new PItem(address, port, countryName(country)));
                                Log.d("TAG", "onResponse: " + countryName(country));
                            }
                        }
                    }
                    // When no usable entry remains, nothing is shown and no message appears.
                    if (proxies.size() > 0) {
                        new PItemBottomSheet(proxies, this).show(getSupportFragmentManager(), "ModalBottomSheet");
                    }
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "Please try again in a few minutes.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void tabList(View view) {
        ArrayList<TabItem> tabs = new ArrayList<>();
        // Newest rows come first. Columns 1, 2 and 3 are url, title and img, in the order the tab
        // table was created.
        Cursor cursor = this.database.rawQuery("select * from tab order by id DESC", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                tabs.add(new TabItem(cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
            cursor.close();
        }
        if (tabs.size() > 0) {
            new TabBottomSheet(tabs, this).show(getSupportFragmentManager(), "ModalBottomSheet");
        } else {
            Toast.makeText(this, "No data found!", Toast.LENGTH_SHORT).show();
        }
    }

    public String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Used for both favicons and page screenshots, whose text is stored in the img columns.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        // PNG ignores the quality value. Base64.DEFAULT inserts line breaks into
        // the output.
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * The result comes back to onActivityResult with request code 10. The device's default Locale
     * is passed as the language extra.
     */
    public void voicetotext(View view) {
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault());
        // Without an activity that can handle speech recognition, only a toast is shown, so
        // startActivityForResult never runs without a handler.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 10);
        } else {
            Toast.makeText(this, "Your Device Don't Support Speech Input", Toast.LENGTH_SHORT).show();
        }
    }

    public String countryName(String countryCode) {
        // Uses an empty language, so only the region part of the locale is set, and the name comes
        // out in the device's default locale.
        return new Locale("", countryCode).getDisplayCountry();
    }

    public final void showInterstitialAd() {
        // Whether an ad appears is decided by PreferenceManager. When it says no, nothing is
        // posted.
        if (PreferenceManager.shouldShowAd()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Created inside the runnable posted to the UI thread, this Handler binds to
                    // the main looper, so the ad is shown on the main thread 200 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartAppAd.showAd(ProxyBrowser.this.getApplicationContext());
                        }
                    }, 200);
                }
            });
        }
    }

    /**
     * At least one argument must be non-null. A link alone gives the four base items with the link
     * as target and title. An image alone gives the four items titled "Image: " plus the image
     * URL, with the image as target. Both give a fifth item, "Image Options", with the link as
     * target.
     */
    public final void showLongPressMenu(String url, String imageUrl) {
        String[] items = {"Open in new tab", "Copy URL", "Show full URL", "Download"};
        String target;
        if (imageUrl == null) {
            if (url == null) {
                throw new IllegalArgumentException("Bad null arguments in showLongPressMenu");
            }
            target = url;
        } else if (url == null) {
            url = "Image: " + imageUrl;
            target = imageUrl;
        } else {
            String[] itemsWithImage = new String[5];
            // The four base items are copied in unchanged, so the added entry is always the last
            // one, at index 4.
            System.arraycopy(items, 0, itemsWithImage, 0, 4);
            itemsWithImage[4] = "Image Options";
            target = url;
            items = itemsWithImage;
        }
        // The listener gets both the chosen target and the image URL, which may be null when only
        // a link was pressed.
        new AlertDialog.Builder(this).setTitle(url).setItems(items, new LongPressMenuListener(this, target, imageUrl)).show();
    }
}
