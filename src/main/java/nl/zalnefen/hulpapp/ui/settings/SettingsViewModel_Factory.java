/*
 * Supplies SettingsViewModel objects to Dagger: the constructor or the static create stores two
 * providers, and each get() call fetches an AuthenticationManager and a BasicDialogFactory from
 * them and passes both to newInstance.
 */
package nl.zalnefen.hulpapp.ui.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager;
import nl.zalnefen.hulpapp.ui.dialog.BasicDialogFactory;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<BasicDialogFactory> basicDialogFactoryProvider;

  public SettingsViewModel_Factory(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<BasicDialogFactory> basicDialogFactoryProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.basicDialogFactoryProvider = basicDialogFactoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Arguments are evaluated left to right, so the AuthenticationManager provider is queried
    // before the dialog factory provider; each call returns a fresh SettingsViewModel.
    return newInstance(authenticationManagerProvider.get(), basicDialogFactoryProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<BasicDialogFactory> basicDialogFactoryProvider) {
    return new SettingsViewModel_Factory(authenticationManagerProvider, basicDialogFactoryProvider);
  }

  /**
   * Takes ready-made dependencies and skips the providers entirely.
   */
  public static SettingsViewModel newInstance(AuthenticationManager authenticationManager,
      BasicDialogFactory basicDialogFactory) {
    return new SettingsViewModel(authenticationManager, basicDialogFactory);
  }
}
