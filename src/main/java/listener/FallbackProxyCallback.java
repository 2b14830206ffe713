/*
 * Relays the result of the second proxy-list request to the browser. A failure hides the browser's
 * loader and shows a retry toast. Any HTTP response, whatever its status, goes straight to
 * showProxyList with no check here. When the call comes from ApiClient's Retrofit, both methods
 * run on the main looper.
 */
package listener;

import android.widget.Toast;

import okhttp3.ResponseBody;

import pn.hub.proxy.browser.pnhubbrowser.activity.ProxyBrowser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The second proxy list, asked for when the first fails. Its answer has the first one's form.
 */
public class FallbackProxyCallback implements Callback<ResponseBody> {
    public final ProxyBrowser browser;

    public FallbackProxyCallback(ProxyBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable error) {
        browser.loader.hideLoading();
        Toast.makeText(browser, "Please try again in a few minutes.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        browser.showProxyList(response);
    }
}
