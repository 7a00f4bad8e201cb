/*
 * Creates SplashViewModel objects for Dagger by pairing an AuthenticationManager with Settings;
 * the providers are held in fields and read only inside get(), which forwards their values to
 * newInstance.
 */
package nl.zalnefen.hulpapp.ui.splash;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.data.local.Settings;
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<Settings> settingsProvider;

  public SplashViewModel_Factory(Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<Settings> settingsProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public SplashViewModel get() {
    return newInstance(authenticationManagerProvider.get(), settingsProvider.get());
  }

  /**
   * Static counterpart of the constructor; it stores the providers without calling them, so
   * nothing is resolved until get().
   */
  public static SplashViewModel_Factory create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<Settings> settingsProvider) {
    return new SplashViewModel_Factory(authenticationManagerProvider, settingsProvider);
  }

  public static SplashViewModel newInstance(AuthenticationManager authenticationManager,
      Settings settings) {
    // Yields a new SplashViewModel on each call, even when the same arguments are passed.
    return new SplashViewModel(authenticationManager, settings);
  }
}
