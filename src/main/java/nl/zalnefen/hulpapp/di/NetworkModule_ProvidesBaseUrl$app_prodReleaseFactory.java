/*
 * Supplies the base URL String from NetworkModule. It takes no dependencies, so get() only
 * forwards to the module.
 */
package nl.zalnefen.hulpapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvidesBaseUrl$app_prodReleaseFactory implements Factory<String> {
  private final NetworkModule module;

  public NetworkModule_ProvidesBaseUrl$app_prodReleaseFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return providesBaseUrl$app_prodRelease(module);
  }

  public static NetworkModule_ProvidesBaseUrl$app_prodReleaseFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesBaseUrl$app_prodReleaseFactory(module);
  }

  // A null URL from the module throws NullPointerException here instead of being handed to the
  // Retrofit factory.
  public static String providesBaseUrl$app_prodRelease(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.providesBaseUrl$app_prodRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
