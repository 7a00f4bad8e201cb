/*
 * Wraps another call adapter factory so that each adapter it produces is wrapped in
 * ApiExceptionCallAdapter, all sharing one Gson instance. The private constructor leaves create as
 * the only way to build it.
 */
package nl.zalnefen.android.base.net;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class ApiExceptionCallAdapterFactory extends CallAdapter.Factory {
    private final CallAdapter.Factory mInner;
    private final Gson mGson;

    private ApiExceptionCallAdapterFactory(CallAdapter.Factory inner, Gson gson) {
        mInner = inner;
        mGson = gson;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter inner = mInner.get(returnType, annotations, retrofit);
        // Null when the inner factory does not handle this return type, so Retrofit tries the next one
        return inner == null ? null : new ApiExceptionCallAdapter<>(inner, mGson);
    }

    /**
     * The inner factory decides which return types are supported, and the Gson given here is used
     * to decode error bodies.
     */
    public static ApiExceptionCallAdapterFactory create(CallAdapter.Factory inner, Gson gson) {
        return new ApiExceptionCallAdapterFactory(inner, gson);
    }
}
