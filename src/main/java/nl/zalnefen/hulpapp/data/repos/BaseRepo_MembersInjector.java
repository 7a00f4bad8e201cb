/*
 * Sets the api and authenticationManager fields declared on BaseRepo. injectMembers reads both
 * providers and writes the fields through two static setters. The LanguageRepo and ProfileRepo
 * factories and member injectors call those same setters directly, so the assignments for the
 * shared base fields live in one place.
 */
package nl.zalnefen.hulpapp.data.repos;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.data.net.Api;
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager;

public final class BaseRepo_MembersInjector implements MembersInjector<BaseRepo> {
  private final Provider<Api> apiProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  public BaseRepo_MembersInjector(
      Provider<Api> apiProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    this.apiProvider = apiProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  public static MembersInjector<BaseRepo> create(
      Provider<Api> apiProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    return new BaseRepo_MembersInjector(apiProvider, authenticationManagerProvider);
  }

  @Override
  public void injectMembers(BaseRepo instance) {
    injectApi(instance, apiProvider.get());
    injectAuthenticationManager(instance, authenticationManagerProvider.get());
  }

  /**
   * Static so code that builds a subclass instance can set the base field without creating this
   * injector.
   */
  public static void injectApi(BaseRepo instance, Api api) {
    instance.api = api;
  }

  public static void injectAuthenticationManager(
      BaseRepo instance, AuthenticationManager authenticationManager) {
    instance.authenticationManager = authenticationManager;
  }
}
