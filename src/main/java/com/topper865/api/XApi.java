/*
 * Declares the panel's player API for Retrofit and builds a client for it. create adds an OkHttp
 * interceptor that appends the username and password as query parameters to every request, so each
 * declared path carries only its action. Gson maps the snake_case JSON keys to the camelCase
 * fields, and every call returns an RxJava Single.
 */
package com.topper865.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.topper865.core.data.Category;
import com.topper865.core.data.Series;
import com.topper865.core.data.ServerInfo;
import com.topper865.core.data.Stream;
import com.topper865.core.data.UserInfo;

import io.reactivex.Single;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/** The panel's player API at the account's URL; every call carries the username and password. */
public interface XApi {
    /** The sign-in: the account's user info (expiry in seconds) and the server the streams come from. */
    @GET("player_api.php")
    Single<Account> getAccount();

    @GET("player_api.php?action=get_live_categories")
    Single<List<Category>> getLiveCategories();

    @GET("player_api.php?action=get_vod_categories")
    Single<List<Category>> getMovieCategories();

    @GET("player_api.php?action=get_series_categories")
    Single<List<Category>> getSeriesCategories();

    @GET("player_api.php?action=get_live_streams")
    Single<List<Stream>> getLiveStreams();

    @GET("player_api.php?action=get_vod_streams")
    Single<List<Stream>> getMovieStreams();

    @GET("player_api.php?action=get_series")
    Single<List<Series>> getSeries();

    /**
     * Gson fills this from the sign-in response, where the naming policy maps the user_info and
     * server_info keys to these two fields.
     */
    final class Account {
        public UserInfo userInfo;
        public ServerInfo serverInfo;
    }

    static XApi create(String url, String username, String password) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // The account parameters are appended to whatever query the path already has. For
            // example, action=get_series becomes action=get_series&username=u&password=p.
            HttpUrl signed = chain.request().url().newBuilder()
                    .addQueryParameter("username", username)
                    .addQueryParameter("password", password)
                    .build();
            return chain.proceed(chain.request().newBuilder().url(signed).build());
        }).build();
        // Retrofit needs a base URL that ends in a slash. One is added when missing, so
        // player_api.php resolves under the given address whether or not it was written with a
        // trailing slash.
        return new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .build()
                .create(XApi.class);
    }
}
