/*
 * Supplies an OkHttp Cache by reading the Application from its provider and passing it to
 * NetworkModule's cache method.
 */
package nl.zalnefen.hulpapp.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvideOkHttpCache$app_prodReleaseFactory implements Factory<Cache> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  public NetworkModule_ProvideOkHttpCache$app_prodReleaseFactory(NetworkModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  // Calls the module on every get(). DaggerAppComponent wraps this factory in DoubleCheck, so in
  // that component it runs at most once.
  @Override
  public Cache get() {
    return provideOkHttpCache$app_prodRelease(module, applicationProvider.get());
  }

  public static NetworkModule_ProvideOkHttpCache$app_prodReleaseFactory create(
      NetworkModule module, Provider<Application> applicationProvider) {
    return new NetworkModule_ProvideOkHttpCache$app_prodReleaseFactory(module, applicationProvider);
  }

  // A null Cache from the module throws NullPointerException here, before any client factory
  // receives it.
  public static Cache provideOkHttpCache$app_prodRelease(NetworkModule instance,
      Application application) {
    return Preconditions.checkNotNull(instance.provideOkHttpCache$app_prodRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
