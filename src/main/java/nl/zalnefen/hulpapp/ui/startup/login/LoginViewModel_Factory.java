/*
 * Produces LoginViewModel objects on demand: Dagger holds this factory, and each get() reads one
 * AuthenticationManager and one Settings from the stored providers, in that order, and builds the
 * view model through newInstance.
 */
package nl.zalnefen.hulpapp.ui.startup.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.data.local.Settings;
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * Kept as providers rather than values, so lookups wait until get() and repeat on every call.
   */
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<Settings> settingsProvider;

  public LoginViewModel_Factory(Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<Settings> settingsProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(authenticationManagerProvider.get(), settingsProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<Settings> settingsProvider) {
    return new LoginViewModel_Factory(authenticationManagerProvider, settingsProvider);
  }

  /**
   * Builds the view model directly when both dependencies are already at hand.
   */
  public static LoginViewModel newInstance(AuthenticationManager authenticationManager,
      Settings settings) {
    return new LoginViewModel(authenticationManager, settings);
  }
}
