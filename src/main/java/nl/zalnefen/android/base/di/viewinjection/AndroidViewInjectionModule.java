package nl.zalnefen.android.base.di.viewinjection;

import android.view.View;

import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.Multibinds;

import java.util.Map;

/**
 * Declares the (possibly empty) map of View injector factories that the components' View
 * DispatchingAndroidInjector is built from.
 */
@Module
public abstract class AndroidViewInjectionModule {
    @Multibinds
    abstract Map<Class<? extends View>, AndroidInjector.Factory<? extends View>> viewInjectorFactories();

    private AndroidViewInjectionModule() {
    }
}
