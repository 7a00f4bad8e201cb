/*
 * Dagger factory for BaseActivityViewModel: each get() takes a Settings from its provider and
 * passes it to the constructor, so every call yields a new view model.
 */
package nl.zalnefen.hulpapp.ui.base;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.data.local.Settings;

public final class BaseActivityViewModel_Factory implements Factory<BaseActivityViewModel> {
  private final Provider<Settings> settingsProvider;

  public BaseActivityViewModel_Factory(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public BaseActivityViewModel get() {
    return newInstance(settingsProvider.get());
  }

  public static BaseActivityViewModel_Factory create(Provider<Settings> settingsProvider) {
    return new BaseActivityViewModel_Factory(settingsProvider);
  }

  /**
   * Builds the view model from a Settings that is already at hand, without going through a
   * provider.
   */
  public static BaseActivityViewModel newInstance(Settings settings) {
    return new BaseActivityViewModel(settings);
  }
}
