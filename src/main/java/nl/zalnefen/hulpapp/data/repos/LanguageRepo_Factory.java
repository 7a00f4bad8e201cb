/*
 * Creates a LanguageRepo with its no-argument constructor, then fills the inherited api and
 * authenticationManager fields through the BaseRepo setters. Because these fields are set after
 * construction, the LanguageRepo constructor cannot use them yet. get returns the object only
 * after both fields have been assigned.
 */
package nl.zalnefen.hulpapp.data.repos;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.data.net.Api;
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager;

public final class LanguageRepo_Factory implements Factory<LanguageRepo> {
  private final Provider<Api> apiProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  public LanguageRepo_Factory(
      Provider<Api> apiProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    this.apiProvider = apiProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  @Override
  public LanguageRepo get() {
    LanguageRepo instance = newInstance();
    BaseRepo_MembersInjector.injectApi(instance, apiProvider.get());
    BaseRepo_MembersInjector.injectAuthenticationManager(instance, authenticationManagerProvider.get());
    return instance;
  }

  public static LanguageRepo_Factory create(
      Provider<Api> apiProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    return new LanguageRepo_Factory(apiProvider, authenticationManagerProvider);
  }

  /**
   * Returns a bare instance, so a caller that uses this directly must inject api and
   * authenticationManager itself.
   */
  public static LanguageRepo newInstance() {
    return new LanguageRepo();
  }
}
