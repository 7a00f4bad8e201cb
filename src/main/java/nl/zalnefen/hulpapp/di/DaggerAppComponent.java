/*
 * Builds the app's object graph and injects it into App. A Builder collects an AppModule and a
 * BaseAppComponent, and the constructor adds a new NetworkModule. initialize then turns module
 * methods and class factories into a chain of Provider fields, each holding the providers of its
 * dependencies. Nothing is created during setup: objects appear only when some provider's get()
 * runs and pulls its dependencies through the chain. The network providers are wrapped so each
 * object is built once per component; the rest call their factory again on every get().
 */
package nl.zalnefen.hulpapp.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import nl.zalnefen.android.base.BaseAppComponent;
import nl.zalnefen.android.base.BaseApp_MembersInjector;
import nl.zalnefen.hulpapp.App;
import nl.zalnefen.hulpapp.App_MembersInjector;
import nl.zalnefen.hulpapp.data.local.Settings;
import nl.zalnefen.hulpapp.data.local.Settings_Factory;
import nl.zalnefen.hulpapp.data.net.Api;
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager;
import nl.zalnefen.hulpapp.data.repos.LanguageRepo;
import nl.zalnefen.hulpapp.data.repos.LanguageRepo_Factory;
import nl.zalnefen.hulpapp.data.repos.ProfileRepo;
import nl.zalnefen.hulpapp.data.repos.ProfileRepo_Factory;
import nl.zalnefen.hulpapp.ui.KnownViewModels;
import nl.zalnefen.hulpapp.ui.about.AboutViewModel_Factory;
import nl.zalnefen.hulpapp.ui.base.BaseActivityViewModel;
import nl.zalnefen.hulpapp.ui.base.BaseActivityViewModel_Factory;
import nl.zalnefen.hulpapp.ui.camera.CameraViewModel_Factory;
import nl.zalnefen.hulpapp.ui.dialog.BasicDialogFactory_Factory;
import nl.zalnefen.hulpapp.ui.home.HomeViewModel;
import nl.zalnefen.hulpapp.ui.home.HomeViewModel_Factory;
import nl.zalnefen.hulpapp.ui.profile.ProfileViewModel;
import nl.zalnefen.hulpapp.ui.profile.ProfileViewModel_Factory;
import nl.zalnefen.hulpapp.ui.settings.SettingsViewModel;
import nl.zalnefen.hulpapp.ui.settings.SettingsViewModel_Factory;
import nl.zalnefen.hulpapp.ui.splash.SplashViewModel;
import nl.zalnefen.hulpapp.ui.splash.SplashViewModel_Factory;
import nl.zalnefen.hulpapp.ui.startup.login.LoginViewModel;
import nl.zalnefen.hulpapp.ui.startup.login.LoginViewModel_Factory;
import nl.zalnefen.hulpapp.ui.webview.WebViewViewModel;
import nl.zalnefen.hulpapp.ui.webview.WebViewViewModel_Factory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Only initialize assigns the Provider fields, and it runs once from the constructor, so the graph
 * is fixed for the life of the component.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent implements AppComponent {
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<Context> provideContextProvider;

  private Provider<Settings> settingsProvider;

  private Provider<BaseActivityViewModel> baseActivityViewModelProvider;

  private Provider<Json> providesJson$app_prodReleaseProvider;

  private Provider<Application> provideApplicationProvider;

  private Provider<Cache> provideOkHttpCache$app_prodReleaseProvider;

  private Provider<OkHttpClient> provideOkHttpClient$app_prodReleaseProvider;

  private Provider<String> providesBaseUrl$app_prodReleaseProvider;

  private Provider<Retrofit> provideRetrofit$app_prodReleaseProvider;

  private Provider<Api> providesApi$app_prodReleaseProvider;

  // Not cached: each get() calls NetworkModule again, so every get() on the splash, login,
  // settings, web-view or repo providers triggers a new call to the module's
  // authentication-manager method.
  private Provider<AuthenticationManager> provideAuthenticationManagerProvider;

  private Provider<SplashViewModel> splashViewModelProvider;

  private Provider<LanguageRepo> languageRepoProvider;

  private Provider<HomeViewModel> homeViewModelProvider;

  private Provider<SettingsViewModel> settingsViewModelProvider;

  private Provider<LoginViewModel> loginViewModelProvider;

  private Provider<WebViewViewModel> webViewViewModelProvider;

  private Provider<ProfileRepo> profileRepoProvider;

  private Provider<ProfileViewModel> profileViewModelProvider;

  // Private, so instances come only from Builder.build, which has already checked both required
  // inputs; all wiring is done before the component is returned.
  private DaggerAppComponent(AppModule appModuleParam,
      NetworkModule networkModuleParam, BaseAppComponent baseAppComponentParam) {

    initialize(appModuleParam, networkModuleParam, baseAppComponentParam);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Built from two empty maps, so this injector holds no bindings for any class; each call makes a
  // new instance, as does the View variant below.
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<View> getDispatchingAndroidInjectorOfView() {
    return DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
  }

  // Passes providers rather than instances, so a view model is built only when its provider's
  // get() runs, and these providers are uncached. The About and Camera factories take no
  // dependencies and are created inline; each call makes a new KnownViewModels.
  private KnownViewModels getKnownViewModels() {
    return new KnownViewModels(baseActivityViewModelProvider, splashViewModelProvider, AboutViewModel_Factory.create(), CameraViewModel_Factory.create(), homeViewModelProvider, settingsViewModelProvider, loginViewModelProvider, webViewViewModelProvider, profileViewModelProvider);
  }

  // Order matters: each create call captures the current value of the fields it is given, so a
  // dependency must be assigned before any line that passes it. A line moved above its dependency
  // would capture null and fail at the first get(). For example, context comes before shared
  // preferences, which come before Settings, which come before BaseActivityViewModel.
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam,
      final NetworkModule networkModuleParam, final BaseAppComponent baseAppComponentParam) {
    this.provideContextProvider = AppModule_ProvideContextFactory.create(appModuleParam);
    this.provideSharedPreferencesProvider = AppModule_ProvideSharedPreferencesFactory.create(appModuleParam, provideContextProvider);
    this.settingsProvider = Settings_Factory.create(provideSharedPreferencesProvider);
    this.baseActivityViewModelProvider = BaseActivityViewModel_Factory.create(settingsProvider);
    // DoubleCheck.provider stores the first result and returns it on later get() calls, so Json,
    // the cache, the client, the base URL, Retrofit and Api are each made at most once per
    // component and only on first use.
    this.providesJson$app_prodReleaseProvider = DoubleCheck.provider(NetworkModule_ProvidesJson$app_prodReleaseFactory.create(networkModuleParam));
    this.provideApplicationProvider = AppModule_ProvideApplicationFactory.create(appModuleParam);
    this.provideOkHttpCache$app_prodReleaseProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpCache$app_prodReleaseFactory.create(networkModuleParam, provideApplicationProvider));
    this.provideOkHttpClient$app_prodReleaseProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClient$app_prodReleaseFactory.create(networkModuleParam, provideOkHttpCache$app_prodReleaseProvider));
    this.providesBaseUrl$app_prodReleaseProvider = DoubleCheck.provider(NetworkModule_ProvidesBaseUrl$app_prodReleaseFactory.create(networkModuleParam));
    // The first Retrofit request creates Json first, then the cache and client, then the base URL,
    // because its factory reads them in that order.
    this.provideRetrofit$app_prodReleaseProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofit$app_prodReleaseFactory.create(networkModuleParam, providesJson$app_prodReleaseProvider, provideOkHttpClient$app_prodReleaseProvider, providesBaseUrl$app_prodReleaseProvider));
    this.providesApi$app_prodReleaseProvider = DoubleCheck.provider(NetworkModule_ProvidesApi$app_prodReleaseFactory.create(networkModuleParam, provideRetrofit$app_prodReleaseProvider));
    // The Api given to the authentication manager is the single cached instance, while shared
    // preferences come from an uncached AppModule provider on each call.
    this.provideAuthenticationManagerProvider = NetworkModule_ProvideAuthenticationManagerFactory.create(networkModuleParam, provideSharedPreferencesProvider, providesApi$app_prodReleaseProvider);
    this.splashViewModelProvider = SplashViewModel_Factory.create(provideAuthenticationManagerProvider, settingsProvider);
    this.languageRepoProvider = LanguageRepo_Factory.create(providesApi$app_prodReleaseProvider, provideAuthenticationManagerProvider);
    this.homeViewModelProvider = HomeViewModel_Factory.create(settingsProvider, languageRepoProvider);
    this.settingsViewModelProvider = SettingsViewModel_Factory.create(provideAuthenticationManagerProvider, BasicDialogFactory_Factory.create());
    this.loginViewModelProvider = LoginViewModel_Factory.create(provideAuthenticationManagerProvider, settingsProvider);
    this.webViewViewModelProvider = WebViewViewModel_Factory.create(provideAuthenticationManagerProvider, settingsProvider);
    this.profileRepoProvider = ProfileRepo_Factory.create(provideContextProvider, settingsProvider, providesApi$app_prodReleaseProvider, provideAuthenticationManagerProvider);
    this.profileViewModelProvider = ProfileViewModel_Factory.create(settingsProvider, profileRepoProvider);
  }

  @Override
  public void inject(App app) {
    injectApp(app);
  }

  // Sets the members in order: Android injector, view injector, then KnownViewModels. Each getter
  // builds a new object, so a second inject replaces all three.
  private App injectApp(App instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    BaseApp_MembersInjector.injectMViewInjector(instance, getDispatchingAndroidInjectorOfView());
    App_MembersInjector.injectKnownViewModels(instance, getKnownViewModels());
    return instance;
  }

  private static final class Builder implements AppComponent.Builder {
    private AppModule appModule;

    private BaseAppComponent baseAppComponent;

    @Override
    public Builder baseAppComponent(BaseAppComponent baseAppComponent) {
      // A null argument throws NullPointerException at once, and a second call overwrites the
      // earlier value; the appModule setter behaves the same way.
      this.baseAppComponent = Preconditions.checkNotNull(baseAppComponent);
      return this;
    }

    @Override
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    @Override
    public AppComponent build() {
      // If either setter was never called, build throws IllegalStateException naming the missing
      // type before any wiring happens.
      Preconditions.checkBuilderRequirement(baseAppComponent, BaseAppComponent.class);
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // A new NetworkModule per build, so two components never share the cached network objects.
      return new DaggerAppComponent(appModule, new NetworkModule(), baseAppComponent);
    }
  }
}
