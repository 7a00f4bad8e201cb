/*
 * Supplies a Retrofit instance that NetworkModule builds from a Json serializer, an OkHttpClient
 * and a base URL string, each read from its provider when get() runs.
 */
package nl.zalnefen.hulpapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvideRetrofit$app_prodReleaseFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Json> jsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<String> baseUrlProvider;

  public NetworkModule_ProvideRetrofit$app_prodReleaseFactory(NetworkModule module,
      Provider<Json> jsonProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> baseUrlProvider) {
    this.module = module;
    this.jsonProvider = jsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  // Java evaluates the arguments left to right, so Json is obtained first, then the client (whose
  // first request also creates the cache), then the base URL. A failure in any of them stops
  // before the module is called.
  @Override
  public Retrofit get() {
    return provideRetrofit$app_prodRelease(module, jsonProvider.get(), okHttpClientProvider.get(), baseUrlProvider.get());
  }

  public static NetworkModule_ProvideRetrofit$app_prodReleaseFactory create(NetworkModule module,
      Provider<Json> jsonProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> baseUrlProvider) {
    return new NetworkModule_ProvideRetrofit$app_prodReleaseFactory(module, jsonProvider, okHttpClientProvider, baseUrlProvider);
  }

  // A null Retrofit from the module throws NullPointerException here, so the Api factory never
  // receives null.
  public static Retrofit provideRetrofit$app_prodRelease(NetworkModule instance, Json json,
      OkHttpClient okHttpClient, String baseUrl) {
    return Preconditions.checkNotNull(instance.provideRetrofit$app_prodRelease(json, okHttpClient, baseUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
