/*
 * Fills the injected fields of a BaseApp: the general Android injector held by DaggerApplication
 * and the view injector declared on BaseApp. Providers are kept and queried at injection time, and
 * the static setter can be called directly with a ready injector.
 */
package nl.zalnefen.android.base;

import android.view.View;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BaseApp_MembersInjector implements MembersInjector<BaseApp> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
    private final Provider<DispatchingAndroidInjector<View>> mViewInjectorProvider;

    public BaseApp_MembersInjector(Provider<DispatchingAndroidInjector<Object>> provider, Provider<DispatchingAndroidInjector<View>> provider2) {
        this.androidInjectorProvider = provider;
        this.mViewInjectorProvider = provider2;
    }

    public static MembersInjector<BaseApp> create(Provider<DispatchingAndroidInjector<Object>> provider, Provider<DispatchingAndroidInjector<View>> provider2) {
        return new BaseApp_MembersInjector(provider, provider2);
    }

    @Override
    public void injectMembers(BaseApp baseApp) {
        // The DaggerApplication field is set before the BaseApp field, following the hierarchy
        // from superclass to subclass.
        DaggerApplication_MembersInjector.injectAndroidInjector(baseApp, this.androidInjectorProvider.get());
        injectMViewInjector(baseApp, this.mViewInjectorProvider.get());
    }

    public static void injectMViewInjector(BaseApp baseApp, DispatchingAndroidInjector<View> dispatchingAndroidInjector) {
        // Writes the protected field directly, which works because this class shares BaseApp's
        // package.
        baseApp.mViewInjector = dispatchingAndroidInjector;
    }
}
