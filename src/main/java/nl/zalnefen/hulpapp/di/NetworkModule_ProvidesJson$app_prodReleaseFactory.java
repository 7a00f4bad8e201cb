/*
 * Supplies the Json serializer from NetworkModule. It takes no dependencies, so get() only
 * forwards to the module.
 */
package nl.zalnefen.hulpapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvidesJson$app_prodReleaseFactory implements Factory<Json> {
  private final NetworkModule module;

  public NetworkModule_ProvidesJson$app_prodReleaseFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Json get() {
    return providesJson$app_prodRelease(module);
  }

  public static NetworkModule_ProvidesJson$app_prodReleaseFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesJson$app_prodReleaseFactory(module);
  }

  // A null Json from the module throws NullPointerException here. DaggerAppComponent caches this
  // factory's result, so the module method runs at most once per component.
  public static Json providesJson$app_prodRelease(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.providesJson$app_prodRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
