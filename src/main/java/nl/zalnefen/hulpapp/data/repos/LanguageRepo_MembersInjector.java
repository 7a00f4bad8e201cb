/*
 * Injects an existing LanguageRepo by writing only the two fields declared on BaseRepo, so it has
 * no setters of its own and delegates both assignments to BaseRepo_MembersInjector. It holds the
 * same pair of providers as LanguageRepo_Factory and asks each one once per injectMembers call.
 */
package nl.zalnefen.hulpapp.data.repos;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.data.net.Api;
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager;

public final class LanguageRepo_MembersInjector implements MembersInjector<LanguageRepo> {
  private final Provider<Api> apiProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  public LanguageRepo_MembersInjector(
      Provider<Api> apiProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    this.apiProvider = apiProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  public static MembersInjector<LanguageRepo> create(
      Provider<Api> apiProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    return new LanguageRepo_MembersInjector(apiProvider, authenticationManagerProvider);
  }

  @Override
  public void injectMembers(LanguageRepo instance) {
    // The Api is assigned before the authentication manager, the same order the factory uses.
    BaseRepo_MembersInjector.injectApi(instance, apiProvider.get());
    BaseRepo_MembersInjector.injectAuthenticationManager(instance, authenticationManagerProvider.get());
  }
}
