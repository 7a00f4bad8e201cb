/*
 * Builds a Settings around a SharedPreferences taken from a provider. get asks the provider again
 * on every call, so each call constructs a new Settings, while newInstance skips the provider for
 * callers that already hold the preferences.
 */
package nl.zalnefen.hulpapp.data.local;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Settings_Factory implements Factory<Settings> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public Settings_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public Settings get() {
    return newInstance(sharedPreferencesProvider.get());
  }

  public static Settings_Factory create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new Settings_Factory(sharedPreferencesProvider);
  }

  public static Settings newInstance(SharedPreferences sharedPreferences) {
    return new Settings(sharedPreferences);
  }
}
