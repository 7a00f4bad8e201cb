/*
 * Serves as the application class that builds its dependency component once and exposes a separate
 * injector for views. The component is created lazily, injected into this app on first use, and
 * cached so later calls reuse it.
 */
package nl.zalnefen.android.base;

import android.view.View;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Inject;

import nl.zalnefen.android.base.di.viewinjection.HasViewInjector;

public class BaseApp extends DaggerApplication implements HasViewInjector {
    private AndroidInjector mInjector;

    @Inject
    protected DispatchingAndroidInjector<View> mViewInjector;

    protected AndroidInjector<? extends DaggerApplication> createApplicationInjector() {
        return DaggerBaseAppComponent.builder().appModule(new BaseAppModule(this)).build();
    }

    @Override
    public final AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // Only the first call creates and injects, so mViewInjector stays null until then.
        if (this.mInjector == null) {
            this.mInjector = createApplicationInjector();
            this.mInjector.inject(this);
        }
        return this.mInjector;
    }

    @Override
    public final AndroidInjector<View> viewInjector() {
        return this.mViewInjector;
    }
}
