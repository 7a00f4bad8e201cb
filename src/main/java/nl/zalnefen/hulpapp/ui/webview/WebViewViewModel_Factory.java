/*
 * Hands out WebViewViewModel instances built from an AuthenticationManager and Settings; create or
 * the constructor captures two providers, and get() resolves them and delegates construction to
 * newInstance.
 */
package nl.zalnefen.hulpapp.ui.webview;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.data.local.Settings;
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager;

public final class WebViewViewModel_Factory implements Factory<WebViewViewModel> {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<Settings> settingsProvider;

  public WebViewViewModel_Factory(Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<Settings> settingsProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public WebViewViewModel get() {
    // The authentication manager is fetched first, then settings; calling get() twice gives two
    // distinct view models, each built from whatever the providers return at that moment.
    return newInstance(authenticationManagerProvider.get(), settingsProvider.get());
  }

  public static WebViewViewModel_Factory create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<Settings> settingsProvider) {
    return new WebViewViewModel_Factory(authenticationManagerProvider, settingsProvider);
  }

  /**
   * Plain constructor call, usable without the factory when both dependencies already exist.
   */
  public static WebViewViewModel newInstance(AuthenticationManager authenticationManager,
      Settings settings) {
    return new WebViewViewModel(authenticationManager, settings);
  }
}
