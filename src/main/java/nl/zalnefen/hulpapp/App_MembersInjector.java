/*
 * Fills the injectable fields of an App that has already been constructed, taking one value from
 * each of three providers. injectMembers hands the first two fields to the member injectors of the
 * superclasses (the Dagger application base and BaseApp) and sets knownViewModels itself, so a
 * single call covers the whole class hierarchy. The constructor only stores the providers; they
 * are read each time injectMembers runs.
 */
package nl.zalnefen.hulpapp;

import android.view.View;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import nl.zalnefen.android.base.BaseApp_MembersInjector;
import nl.zalnefen.hulpapp.ui.KnownViewModels;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DispatchingAndroidInjector<View>> mViewInjectorProvider;

  private final Provider<KnownViewModels> knownViewModelsProvider;

  public App_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DispatchingAndroidInjector<View>> mViewInjectorProvider,
      Provider<KnownViewModels> knownViewModelsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewInjectorProvider = mViewInjectorProvider;
    this.knownViewModelsProvider = knownViewModelsProvider;
  }

  public static MembersInjector<App> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DispatchingAndroidInjector<View>> mViewInjectorProvider,
      Provider<KnownViewModels> knownViewModelsProvider) {
    return new App_MembersInjector(
        androidInjectorProvider, mViewInjectorProvider, knownViewModelsProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // Superclass fields are set first (the Dagger base, then BaseApp), and App's own field is set
    // last.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseApp_MembersInjector.injectMViewInjector(instance, mViewInjectorProvider.get());
    injectKnownViewModels(instance, knownViewModelsProvider.get());
  }

  /**
   * Static so a component or factory that already holds a KnownViewModels can set the field
   * directly, without building this injector or its providers.
   */
  public static void injectKnownViewModels(App instance, KnownViewModels knownViewModels) {
    instance.knownViewModels = knownViewModels;
  }
}
