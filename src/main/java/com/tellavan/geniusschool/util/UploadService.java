/*
 * Wraps a Retrofit client built for UploadInterface and offers one call that sends six text parts
 * and a file part as a multipart request. The outcome goes to the caller's Callback, which
 * Retrofit on Android runs on the main thread. The constructor builds a fresh HTTP client and
 * Retrofit instance each time, so reusing one UploadService avoids building them again.
 */
package com.tellavan.geniusschool.util;

import com.tellavan.geniusschool.api.UploadInterface;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UploadService {

    private UploadInterface uploadInterface;

    public UploadService(){
        OkHttpClient.Builder okHttpClientBuilder;
        OkHttpClient okHttpClient = new OkHttpClient();

        // newBuilder starts from the default client's settings, so the limits set below replace
        // its defaults.
        okHttpClientBuilder = okHttpClient.newBuilder();
        // Each limit applies separately, so connecting, writing the body and waiting for response
        // bytes may each take up to 60 seconds.
        okHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        // retryOnConnectionFailure lets OkHttp quietly retry after some connection failures, so
        // one upload may reach the server more than once.
        okHttpClientBuilder.retryOnConnectionFailure(true);

        // The base URL ends with a slash, which Retrofit requires, and relative paths in
        // UploadInterface resolve against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://school-app.example/api/")
                .client(okHttpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // create builds the UploadInterface implementation that every upload call goes through.
        uploadInterface = retrofit.create(UploadInterface.class);

    }

    public void uploadPhotoMultipart(RequestBody name,
                                     RequestBody phone_number,
                                     RequestBody parents_phone_number,
                                     RequestBody school_name,
                                     RequestBody province,
                                     RequestBody city,
                                     MultipartBody.Part file,
                                     Callback callback){
        // enqueue starts the request in the background and returns at once, and since callback is
        // a raw type its response type is not checked at compile time.
        uploadInterface.uploadPhotoMultipart(
                name,
                phone_number,
                parents_phone_number,
                school_name,
                province,
                city,
                file).enqueue(callback);
    }
}
