/*
 * Builds one Retrofit lazily on the static retrofit field and creates a new RestApi proxy from it
 * on every getApi call. Its callback executor posts each result to a Handler on the main looper.
 */
package common;

import android.os.Handler;
import android.os.Looper;

import pn.hub.proxy.browser.pnhubbrowser.Api.RestApi;

import retrofit2.Retrofit;

public class ApiClient {
    /**
     * Built on the first getApi call and kept.
     */
    public static Retrofit retrofit;

    /**
     * Callbacks are posted to the main looper, so they may touch the views.
     */
    public static RestApi getApi() {
        if (retrofit == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder().baseUrl(RestApi.BASE_URL).callbackExecutor(handler::post).build();
        }
        return retrofit.create(RestApi.class);
    }
}
