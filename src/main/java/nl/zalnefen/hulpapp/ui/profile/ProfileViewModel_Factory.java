/*
 * Builds ProfileViewModel instances for Dagger from two stored providers: get() pulls one Settings
 * and one ProfileRepo from them, then hands both to newInstance, which calls the constructor.
 */
package nl.zalnefen.hulpapp.ui.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.data.local.Settings;
import nl.zalnefen.hulpapp.data.repos.ProfileRepo;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<Settings> settingsProvider;

  private final Provider<ProfileRepo> profileRepoProvider;

  public ProfileViewModel_Factory(Provider<Settings> settingsProvider,
      Provider<ProfileRepo> profileRepoProvider) {
    this.settingsProvider = settingsProvider;
    this.profileRepoProvider = profileRepoProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Both providers are asked only when get() runs, Settings before ProfileRepo, so each call
    // builds a new view model and nothing is fetched at construction.
    return newInstance(settingsProvider.get(), profileRepoProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<Settings> settingsProvider,
      Provider<ProfileRepo> profileRepoProvider) {
    return new ProfileViewModel_Factory(settingsProvider, profileRepoProvider);
  }

  public static ProfileViewModel newInstance(Settings settings, ProfileRepo profileRepo) {
    return new ProfileViewModel(settings, profileRepo);
  }
}
