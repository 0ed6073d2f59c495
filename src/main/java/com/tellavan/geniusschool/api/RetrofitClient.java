/*
 * Builds Retrofit instances for RequestInterface. Both methods set the same base address,
 * timeouts, Rx call adapter and Gson converter, and getClient also adds an interceptor that puts a
 * bearer token on each request. Every call constructs a fresh OkHttpClient and Retrofit, so
 * nothing is shared or cached between the instances returned.
 */
package com.tellavan.geniusschool.api;

import android.content.Context;

import com.tellavan.geniusschool.util.SPHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static Retrofit getClient(Context context) {
        // The token is read from SPHelper each time a request goes out, not when the client is
        // built, so a client built earlier sends the token stored at request time. header()
        // replaces any Authorization header the request already had.
        Interceptor interceptor = chain -> {
            Request newRequest = chain.request().newBuilder()
                    .header("Authorization","Bearer " + SPHelper.getToken(context))
                    .build();
            return chain.proceed(newRequest);
        };
        // As an application interceptor it runs once per call, so OkHttp drops the header when a
        // redirect leads to another host.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        return new Retrofit.Builder()
                .baseUrl(Const.BASE_API_URL)
                .client(client)
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
    /**
     * Same configuration without the interceptor, so requests made through this instance carry no
     * Authorization header.
     */
    public static Retrofit getClientWithoutToken(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        return new Retrofit.Builder()
                .baseUrl(Const.BASE_API_URL)
                .client(client)
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
