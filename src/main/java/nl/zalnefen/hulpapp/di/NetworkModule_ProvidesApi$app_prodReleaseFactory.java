/*
 * Supplies the Api by reading Retrofit from its provider and passing it to NetworkModule's Api
 * method.
 */
package nl.zalnefen.hulpapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.data.net.Api;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvidesApi$app_prodReleaseFactory implements Factory<Api> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesApi$app_prodReleaseFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  // Every get() reads Retrofit and calls the module. DaggerAppComponent wraps this factory in
  // DoubleCheck, so there one Api is shared by the repos and the authentication manager.
  @Override
  public Api get() {
    return providesApi$app_prodRelease(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvidesApi$app_prodReleaseFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesApi$app_prodReleaseFactory(module, retrofitProvider);
  }

  // A null Api from the module throws NullPointerException with the message below.
  public static Api providesApi$app_prodRelease(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providesApi$app_prodRelease(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
