package com.tellavan.geniusschool.api;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The error every request fails with. For an HTTP failure the message is "<code>: <server message>",
 * e.g. "404: Data tidak ditemukan !".
 */
public class RetrofitException extends RuntimeException {

    private RetrofitException(String message, Throwable exception) {
        super(message, exception);
    }

    public static RetrofitException unexpectedError(String message, Response response, Retrofit retrofit) {
        return new RetrofitException(message, null);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), exception);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), exception);
    }
}
