/*
 * Declares Retrofit endpoints and path constants for the app's HTTP calls. Both methods take a
 * complete URL through @Url, which overrides BASE_URL. They return the raw ResponseBody for the
 * caller to parse.
 */
package pn.hub.proxy.browser.pnhubbrowser.Api;

import androidx.annotation.Keep;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

@Keep
public interface RestApi {
    public static final String BASE_URL = "https://www.instagram.com/";
    public static final String CUSTOMERLIST = "customers/getcustomerlist.php";
    public static final String INSERT_CUSTOMER = "customers/insertcustomer.php";
    public static final String LOGIN = "login.php";
    public static final String Main = "http://";
    public static final String PRAMOD_DATA = "dame/ulogin.php";
    public static final String PRAMOD_URL = "VideoStatus/videos.php";
    public static final String REMOVE_CUSTOMER = "customers/removecustomer.php";
    public static final String UPDATE_CUSTOMER = "customers/updatecustomer.php";
    public static final String YOU_DATA = "query_hash=42323d64886122307be10013ad2dcc44&variables=%7B%22id%22%3A%221963663918%22%2C%22first%22%3A12%2C%22after%22%3A%22AQAopbMzhNfRXBQlvSacbxPKWFc4gCHgknkuH0HHoId4EYDB5evTttmIQDNw5FjrLvgLuELKYFiwpEh8-3IARt1k7pzPJ_OBq4LAz0x8zpvSAA%22%7D";

    @POST
    Call<ResponseBody> getLocation(@Url String value);

    /**
     * Sends a fixed desktop-browser User-Agent header with this GET.
     */
    @GET
    @Headers("User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36")
    Call<ResponseBody> getProxyList(@Url String value);
}
