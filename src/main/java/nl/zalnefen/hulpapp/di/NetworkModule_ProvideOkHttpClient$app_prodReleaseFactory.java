/*
 * Supplies an OkHttpClient by reading a Cache from its provider and passing it to NetworkModule's
 * client method.
 */
package nl.zalnefen.hulpapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvideOkHttpClient$app_prodReleaseFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  public NetworkModule_ProvideOkHttpClient$app_prodReleaseFactory(NetworkModule module,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  // The Cache comes through cacheProvider. With the cached provider that DaggerAppComponent
  // passes, every client built from it shares one Cache instance.
  @Override
  public OkHttpClient get() {
    return provideOkHttpClient$app_prodRelease(module, cacheProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClient$app_prodReleaseFactory create(
      NetworkModule module, Provider<Cache> cacheProvider) {
    return new NetworkModule_ProvideOkHttpClient$app_prodReleaseFactory(module, cacheProvider);
  }

  // A null client from the module throws NullPointerException here instead of reaching Retrofit.
  public static OkHttpClient provideOkHttpClient$app_prodRelease(NetworkModule instance,
      Cache cache) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient$app_prodRelease(cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
