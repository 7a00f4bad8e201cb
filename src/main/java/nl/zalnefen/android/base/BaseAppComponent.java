/*
 * Declares the component that injects BaseApp, combining the Android injection, view injection and
 * app modules; its builder takes a BaseAppModule and then builds it.
 */
package nl.zalnefen.android.base;

import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.AndroidInjector;

import nl.zalnefen.android.base.di.viewinjection.AndroidViewInjectionModule;

@Component(modules = {AndroidInjectionModule.class, AndroidViewInjectionModule.class, BaseAppModule.class})
public interface BaseAppComponent extends AndroidInjector<BaseApp> {

    @Component.Builder
    public interface Builder {
        Builder appModule(BaseAppModule baseAppModule);

        BaseAppComponent build();
    }
}
