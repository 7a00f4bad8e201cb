/*
 * Fills the inherited fields of a ProfileRepo that already exists. It needs no Context or
 * Settings, because those go through the constructor. It writes only api and authenticationManager
 * through the BaseRepo setters, with one provider lookup each per injectMembers call.
 */
package nl.zalnefen.hulpapp.data.repos;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.data.net.Api;
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager;

public final class ProfileRepo_MembersInjector implements MembersInjector<ProfileRepo> {
  private final Provider<Api> apiProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  public ProfileRepo_MembersInjector(
      Provider<Api> apiProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    this.apiProvider = apiProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  public static MembersInjector<ProfileRepo> create(
      Provider<Api> apiProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    return new ProfileRepo_MembersInjector(apiProvider, authenticationManagerProvider);
  }

  @Override
  public void injectMembers(ProfileRepo instance) {
    // Makes the same two assignments as ProfileRepo_Factory.get, in the same order, so both paths
    // leave the instance injected the same way.
    BaseRepo_MembersInjector.injectApi(instance, apiProvider.get());
    BaseRepo_MembersInjector.injectAuthenticationManager(instance, authenticationManagerProvider.get());
  }
}
