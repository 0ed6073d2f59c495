/*
 * Wraps Retrofit's RxJava2 call adapter so that errors from Single, Observable and Completable
 * service calls reach subscribers as RetrofitException rather than as raw throwables. Retrofit
 * calls get() for each service method's return type, and the RxJava2 factory chooses the real
 * adapter. RxCallAdapterWrapper delegates to that adapter, then attaches onErrorResumeNext to
 * replace the error. asRetrofitException sorts failures into three kinds: HTTP errors get a
 * message built from the status code and the JSON body's "message" field, IOExceptions become
 * network errors, and anything else becomes an unexpected error.
 */
package com.tellavan.geniusschool.api;

import android.content.Context;
import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    /**
     * Builds the real adapters. It is created with the no-argument create(), so the calls it
     * adapts run synchronously on the subscribing thread.
     */
    private final RxJava2CallAdapterFactory original;

    /**
     * Static, so every call to create() replaces the Context seen by all instances.
     */
    private static Context mContext;

    private RxErrorHandlingCallAdapterFactory() {
        original = RxJava2CallAdapterFactory.create();
    }

    /**
     * The only way to get an instance, because the constructor is private.
     */
    public static CallAdapter.Factory create(Context context) {
        mContext = context;
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {

        // Type matching is left to the RxJava2 factory. The wrapper only changes how errors reach
        // subscribers; a type it doesn't handle gets null, so Retrofit tries its other adapters.
        CallAdapter<?, ?> adapter = original.get(returnType, annotations, retrofit);
        return adapter == null ? null : new RxCallAdapterWrapper(retrofit, adapter);
    }

    /**
     * Keeps the wrapped adapter's response type, so Retrofit converts bodies exactly as before.
     * Only the error path of the returned reactive type changes.
     */
    private static class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {
        /**
         * Kept only so it can be passed to RetrofitException.unexpectedError for HTTP failures.
         */
        private final Retrofit retrofit;
        private final CallAdapter<R, Object> wrapped;

        public RxCallAdapterWrapper(
                Retrofit retrofit, CallAdapter<R, Object> wrapped) {
            this.retrofit = retrofit;
            this.wrapped = wrapped;
        }

        @Override
        public Type responseType() {
            return wrapped.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            // The wrapped adapter decides the concrete type. Each branch below re-wraps it as the
            // same type, so a method declared as Single still gets a Single.
            Object o = wrapped.adapt(call);
            if (o instanceof Single) {
                return ((Single) o).onErrorResumeNext(new Function<Throwable, SingleSource>() {
                    @Override
                    public SingleSource apply(Throwable throwable) throws Exception {
                        return Single.error(asRetrofitException(throwable));
                    }
                });
            } else if (o instanceof Observable) {
                return ((Observable) o).onErrorResumeNext(new Function<Throwable, ObservableSource>() {
                    @Override
                    public ObservableSource apply(Throwable throwable) throws Exception {
                        return Observable.error(asRetrofitException(throwable));
                    }
                });
            } else if (o instanceof Completable) {
                return ((Completable) o).onErrorResumeNext(new Function<Throwable, CompletableSource>() {
                    @Override
                    public CompletableSource apply(Throwable throwable) throws Exception {
                        return Completable.error(asRetrofitException(throwable));
                    }
                });
            }
            // Other types the RxJava2 factory supports, such as Flowable or Maybe, are returned
            // unchanged and keep their raw errors.
            return o;
        }

        /**
         * Order matters: HttpException is tested before IOException, and anything else falls
         * through to the generic case.
         */
        private RetrofitException asRetrofitException(Throwable throwable) {
            throwable.printStackTrace();
            if (throwable instanceof HttpException) {
                // We had non-200 http error
                Response response = ((HttpException) throwable).response();
                // This default stays if the body is absent or unusable, for example "500:
                // Something went wrong.".
                String err = response.code() + ": Something went wrong.";
                try {
                    if (response.errorBody() != null) {
                        // string() reads and consumes the body, so it cannot be read again later.
                        // A 422 response with body {"message":"Invalid"} gives "422: Invalid".
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        err = response.code() + ": " + jObjError.getString("message");
                    }
                    Log.v("log", err);

                    response.code();
                } catch (JSONException | IOException e) {
                    // A body that is not JSON, has no "message" key or cannot be read lands here,
                    // and err keeps its default text.
                    e.printStackTrace();
                }
                // HTTP failures are reported through unexpectedError, which receives the built
                // message, the response and the Retrofit instance.
                return RetrofitException.unexpectedError(err, response, retrofit);

            }
            // Covers I/O failures such as lost connections or timeouts. HTTP status errors were
            // already handled above.
            if (throwable instanceof IOException) {
                // A network error happened
                return RetrofitException.networkError((IOException) throwable);
            }
            // We don't know what happened. We need to simply convert to an unknown error
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
