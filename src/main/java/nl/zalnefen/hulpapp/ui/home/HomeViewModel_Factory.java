/*
 * Supplies HomeViewModel instances for dependency injection. The constructor keeps providers for
 * Settings and LanguageRepo, and get() takes one value from each and passes them to newInstance,
 * which calls the view model constructor directly.
 */
package nl.zalnefen.hulpapp.ui.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.data.local.Settings;
import nl.zalnefen.hulpapp.data.repos.LanguageRepo;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<Settings> settingsProvider;

  private final Provider<LanguageRepo> languageRepoProvider;

  public HomeViewModel_Factory(
      Provider<Settings> settingsProvider, Provider<LanguageRepo> languageRepoProvider) {
    this.settingsProvider = settingsProvider;
    this.languageRepoProvider = languageRepoProvider;
  }

  @Override
  public HomeViewModel get() {
    // Both providers are queried each time get() runs, not when the factory is built, so each new
    // view model gets whatever the providers return at that moment.
    return newInstance(settingsProvider.get(), languageRepoProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<Settings> settingsProvider, Provider<LanguageRepo> languageRepoProvider) {
    return new HomeViewModel_Factory(settingsProvider, languageRepoProvider);
  }

  public static HomeViewModel newInstance(Settings settings, LanguageRepo languageRepo) {
    return new HomeViewModel(settings, languageRepo);
  }
}
