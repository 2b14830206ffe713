/*
 * These tests point the app's Retrofit client at a local MockWebServer through an interceptor and
 * open the proxy browser. Each test then queues canned responses and taps the proxy button. It
 * waits for the answer by polling, and checks the bottom sheet, the system proxy properties, the
 * web view's reloads and the toasts that follow. Setup has to rebuild the shared
 * ApiClient.retrofit before the browser opens, and teardown clears it again.
 */
package pn.hub.proxy.browser.pnhubbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sheet.PItemBottomSheet;

import common.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pn.hub.proxy.browser.pnhubbrowser.R;

@RunWith(RobolectricTestRunner.class)
public class ProxyListTest {
    /**
     * There are two proxies, each with a host of the form address:port and a country code; the
     * tests expect the codes to be shown as Germany and France.
     */
    static final String TWO = "{\"proxy_list\":[{\"host\":\"10.0.0.1:8080\",\"country\":\"DE\"},{\"host\":\"10.0.0.2:3128\",\"country\":\"FR\"}]}";
    final MockWebServer server = new MockWebServer();
    ProxyBrowser browser;

    @Before
    public void sendRequestsToTheLocalServer() throws Exception {
        server.start();
        // Every request, whatever its host, goes to the local server with the same path.
        OkHttpClient local = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(server.url(chain.request().url().encodedPath())).build())).build();
        // Called first so that ApiClient.retrofit exists, because the next step copies it with
        // only the HTTP client swapped for the local one.
        ApiClient.getApi();
        ApiClient.retrofit = ApiClient.retrofit.newBuilder().client(local).build();
        // Other tests set or read http.proxyHost, so it starts empty here.
        System.clearProperty("http.proxyHost");
        browser = App.openBrowser(R.id.proxy);
    }

    @After
    public void stop() throws Exception {
        // The shared client is bound to this server's port, and the server stops on the next line,
        // so the client is not kept for later tests.
        ApiClient.retrofit = null;
        server.shutdown();
    }

    PItemBottomSheet sheet() {
        // Gives null while no sheet with this tag is attached, which the tests use both to wait
        // for the sheet and to check that it was dismissed.
        return (PItemBottomSheet) browser.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
    }

    // Runs the main looper until the answer has been handled.
    void await(BooleanSupplier done) throws Exception {
        // Allows up to 250 rounds of 20 ms, about five seconds. The sleep gives OkHttp's
        // background thread time to finish, and idling then runs the callbacks it posted to the
        // main thread; the assert after the loop fails the test if the condition never held.
        for (int tries = 0; tries < 250 && !done.getAsBoolean(); tries++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    RecyclerView list() {
        RecyclerView list = sheet().getView().findViewById(R.id.rv);
        // Without a measure and a layout at fixed bounds, the RecyclerView creates no child rows
        // under Robolectric, and getChildCount stays 0.
        list.measure(0, 0);
        list.layout(0, 0, 400, 2000);
        return list;
    }

    @Test
    public void aPickedProxyIsSetAndThePageReloaded() throws Exception {
        server.enqueue(new MockResponse().setBody(TWO));
        browser.findViewById(R.id.proxy).performClick();
        // takeRequest blocks until the click's request reaches the server, so this also proves
        // that the fetch was made.
        assertEquals("/api/proxy", server.takeRequest().getPath());
        await(() -> sheet() != null);
        List<String> names = new ArrayList<>();
        RecyclerView list = list();
        for (int index = 0; index < list.getChildCount(); index++) {
            names.add(((TextView) list.getChildAt(index).findViewById(R.id.tvn)).getText().toString());
        }
        assertEquals(2, names.size());
        assertTrue(names.containsAll(List.of("Germany", "France")));

        // The order of the rows is not assumed, so the France row is found by its label.
        int picked = names.indexOf("France");
        list.getChildAt(picked).findViewById(R.id.ll).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("10.0.0.2", System.getProperty("http.proxyHost"));
        assertEquals("3128", System.getProperty("http.proxyPort"));
        assertEquals(1, shadowOf(browser.webView).getReloadInvocations());
        assertNull(sheet());
        assertFalse(browser.loader.isShowing());
    }

    @Test
    public void aPickWhoseSystemProxyFailsStillHidesTheLoaderAndReloads() throws Exception {
        server.enqueue(new MockResponse().setBody(TWO));
        browser.findViewById(R.id.proxy).performClick();
        await(() -> sheet() != null);
        // Without the application's LoadedApk, setSystemProxy can't reach the receivers and
        // reports failure.
        ReflectionHelpers.setField(browser.getApplication(), "mLoadedApk", null);
        list().getChildAt(0).findViewById(R.id.ll).performClick();
        // There is no looper idle before these checks, so hiding the loader and reloading must
        // happen within the click itself, even when setting the proxy fails.
        assertFalse(browser.loader.isShowing());
        assertEquals(1, shadowOf(browser.webView).getReloadInvocations());
    }

    @Test
    public void aFailedFetchClearsTheProxyAndShowsTheSecondList() throws Exception {
        // A proxy set beforehand lets the test check that a failed fetch clears it.
        System.setProperty("http.proxyHost", "10.9.9.9");
        // The first connection is dropped so the primary fetch fails; the second queued body
        // answers the fallback request.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setBody(TWO));
        browser.findViewById(R.id.proxy).performClick();
        await(() -> sheet() != null);
        assertNull(System.getProperty("http.proxyHost"));
        // Discards the failed /api/proxy request so that the next takeRequest returns the
        // fallback's path.
        server.takeRequest();
        assertEquals("/FreeVpnChrome.json", server.takeRequest().getPath());
        assertEquals(2, list().getChildCount());
    }

    @Test
    public void aBodyWithoutAListOpensNoSheet() throws Exception {
        // The JSON parses but has no proxy_list, so there is nothing to list.
        server.enqueue(new MockResponse().setBody("{\"error\":\"none\"}"));
        browser.findViewById(R.id.proxy).performClick();
        await(() -> !browser.loader.isShowing());
        assertNull(sheet());
    }

    @Test
    public void whenBothFetchesFailTheUserIsToldToTryAgain() throws Exception {
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        browser.findViewById(R.id.proxy).performClick();
        // Waiting only for the loader could stop before the second request is handled. Two toasts
        // are expected in all, and the latest is the retry message.
        await(() -> server.getRequestCount() == 2 && !browser.loader.isShowing());
        assertEquals("Please try again in a few minutes.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(sheet());
    }
}
