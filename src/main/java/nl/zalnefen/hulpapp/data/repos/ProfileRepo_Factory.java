/*
 * Builds a ProfileRepo in two stages: first the constructor receives a Context and a Settings,
 * then the api and authenticationManager fields inherited from BaseRepo are filled. All four
 * providers are stored at construction and read only inside get, so each call returns a new
 * repository with freshly requested dependencies.
 */
package nl.zalnefen.hulpapp.data.repos;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.data.local.Settings;
import nl.zalnefen.hulpapp.data.net.Api;
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager;

public final class ProfileRepo_Factory implements Factory<ProfileRepo> {
  private final Provider<Context> contextProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<Api> apiProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  public ProfileRepo_Factory(
      Provider<Context> contextProvider,
      Provider<Settings> settingsProvider,
      Provider<Api> apiProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.apiProvider = apiProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  @Override
  public ProfileRepo get() {
    // The constructor arguments come first. The inherited fields are still unset while the
    // ProfileRepo constructor runs and are filled only on the following lines.
    ProfileRepo instance = newInstance(contextProvider.get(), settingsProvider.get());
    BaseRepo_MembersInjector.injectApi(instance, apiProvider.get());
    BaseRepo_MembersInjector.injectAuthenticationManager(instance, authenticationManagerProvider.get());
    return instance;
  }

  public static ProfileRepo_Factory create(
      Provider<Context> contextProvider,
      Provider<Settings> settingsProvider,
      Provider<Api> apiProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    return new ProfileRepo_Factory(contextProvider, settingsProvider, apiProvider, authenticationManagerProvider);
  }

  /**
   * Takes only the constructor arguments, so an instance made here alone has no api or
   * authenticationManager until a member injector or the BaseRepo setters fill them.
   */
  public static ProfileRepo newInstance(Context context, Settings settings) {
    return new ProfileRepo(context, settings);
  }
}
