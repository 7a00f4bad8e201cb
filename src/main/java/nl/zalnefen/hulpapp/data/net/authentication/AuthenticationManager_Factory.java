/*
 * Builds an AuthenticationManager from a SharedPreferences and an Api, each taken from its own
 * provider. The constructor and create only store the providers, and nothing is resolved until get
 * runs. newInstance takes the two values directly for callers that already have them.
 */
package nl.zalnefen.hulpapp.data.net.authentication;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.data.net.Api;

public final class AuthenticationManager_Factory implements Factory<AuthenticationManager> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Api> apiProvider;

  public AuthenticationManager_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Api> apiProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public AuthenticationManager get() {
    // Preferences are fetched before the Api, in the constructor's parameter order, and every call
    // to get produces a separate manager.
    return newInstance(sharedPreferencesProvider.get(), apiProvider.get());
  }

  public static AuthenticationManager_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Api> apiProvider) {
    return new AuthenticationManager_Factory(sharedPreferencesProvider, apiProvider);
  }

  public static AuthenticationManager newInstance(
      SharedPreferences sharedPreferences, Api api) {
    return new AuthenticationManager(sharedPreferences, api);
  }
}
