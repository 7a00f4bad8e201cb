/*
 * Wraps another Retrofit call adapter so that HTTP error responses in RxJava streams arrive as
 * ApiException. adapt lets the inner adapter build the reactive type, then attaches an error
 * handler that matches its kind. Each handler goes through one Observable, which turns an
 * HttpException into an ApiException holding the decoded body, status code and URL, and passes any
 * other error on unchanged. The response type comes from the inner adapter, so body conversion is
 * unaffected.
 */
package nl.zalnefen.android.base.net;

import com.google.gson.Gson;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;

final class ApiExceptionCallAdapter<R> implements CallAdapter<R, Object> {
    private final CallAdapter<R, Object> mInner;
    private final Gson mGson;

    ApiExceptionCallAdapter(CallAdapter<R, Object> inner, Gson gson) {
        mInner = inner;
        mGson = gson;
    }

    @Override
    public Type responseType() {
        return mInner.responseType();
    }

    /**
     * A result that is not one of the five RxJava types is returned unchanged. Otherwise the
     * shared Observable, which only ever signals an error, is converted back to the stream's own
     * type: singleOrError for Single, singleElement for Maybe, ignoreElements for Completable, and
     * LATEST backpressure for Flowable.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object adapt(final Call<R> call) {
        Object result = mInner.adapt(call);
        if (result instanceof Single<?>) {
            return ((Single) result)
                    .onErrorResumeNext((Function<Throwable, SingleSource>) throwable -> handleApiExceptions(throwable, call).singleOrError());
        } else if (result instanceof Maybe<?>) {
            return ((Maybe) result).onErrorResumeNext((Function<Throwable, MaybeSource>) throwable -> handleApiExceptions(throwable, call).singleElement());
        } else if (result instanceof Completable) {
            return ((Completable) result).onErrorResumeNext(throwable -> handleApiExceptions(throwable, call).ignoreElements());
        } else if (result instanceof Observable<?>) {
            return ((Observable) result).onErrorResumeNext((Function<Throwable, ObservableSource>) throwable -> handleApiExceptions(throwable, call));
        } else if (result instanceof Flowable<?>) {
            return ((Flowable) result).onErrorResumeNext((Function<Throwable, Publisher>) throwable -> handleApiExceptions(throwable, call).toFlowable(BackpressureStrategy.LATEST));
        }
        return result;
    }

    private Observable<?> handleApiExceptions(Throwable throwable, final Call<?> call) {
        // The work is deferred because errorBody().string() can throw IOException. The Callable
        // given to defer may throw it, and RxJava then delivers it as the stream's error.
        return Observable.defer(() -> {
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                ResponseBody errorResult = httpException.response().errorBody();
                ApiException apiException = mGson.fromJson(errorResult == null ? null : errorResult.string(), ApiException.class);
                // An empty or missing body gives no error fields, only the status code and URL.
                if (apiException == null) apiException = new ApiException();
                apiException.setStatusCode(httpException.code());
                apiException.setUrl(call.request().url().toString());
                // Keeps the HttpException as the cause, so its response can still be reached
                // through getCause.
                apiException.initCause(httpException);
                return Observable.error(apiException);
            } else {
                return Observable.error(throwable);
            }
        });
    }
}
