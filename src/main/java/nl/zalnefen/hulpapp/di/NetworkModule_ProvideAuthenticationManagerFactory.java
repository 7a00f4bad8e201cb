/*
 * Supplies an AuthenticationManager by reading SharedPreferences and Api from their providers when
 * get() runs and passing them to NetworkModule.
 */
package nl.zalnefen.hulpapp.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.data.net.Api;
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvideAuthenticationManagerFactory implements Factory<AuthenticationManager> {
  private final NetworkModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Api> apiProvider;

  public NetworkModule_ProvideAuthenticationManagerFactory(NetworkModule module,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Api> apiProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.apiProvider = apiProvider;
  }

  // Nothing is cached here: every get() reads both providers and calls the module again.
  // DaggerAppComponent uses this factory unwrapped, so that happens on each request.
  @Override
  public AuthenticationManager get() {
    return provideAuthenticationManager(module, sharedPreferencesProvider.get(), apiProvider.get());
  }

  public static NetworkModule_ProvideAuthenticationManagerFactory create(NetworkModule module,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Api> apiProvider) {
    return new NetworkModule_ProvideAuthenticationManagerFactory(module, sharedPreferencesProvider, apiProvider);
  }

  // Static, so code that already holds plain values can skip the providers. A null from the module
  // becomes a NullPointerException with the message below instead of being passed on to consumers.
  public static AuthenticationManager provideAuthenticationManager(NetworkModule instance,
      SharedPreferences sharedPreferences, Api api) {
    return Preconditions.checkNotNull(instance.provideAuthenticationManager(sharedPreferences, api), "Cannot return null from a non-@Nullable @Provides method");
  }
}
