/*
 * Implements BaseAppComponent by writing two dispatching injectors into a BaseApp. No bindings are
 * registered for either, so both are built from empty maps, and each inject call creates fresh
 * injector objects instead of reusing earlier ones.
 */
package nl.zalnefen.android.base;

import android.view.View;

import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import java.util.Collections;

public final class DaggerBaseAppComponent implements BaseAppComponent {

    private static final class Builder implements BaseAppComponent.Builder {
        @Override
        @Deprecated
        public Builder appModule(BaseAppModule baseAppModule) {
            // The module is only checked for null and then dropped, since no binding in this
            // component reads from it.
            Preconditions.checkNotNull(baseAppModule);
            return this;
        }

        @Override
        public BaseAppComponent build() {
            return new DaggerBaseAppComponent();
        }
    }

    private DaggerBaseAppComponent() {
    }

    public static BaseAppComponent.Builder builder() {
        return new Builder();
    }

    public static BaseAppComponent create() {
        return new Builder().build();
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
        // Both maps are empty, so this injector has no per-class factories to dispatch to.
        return DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
    }

    private DispatchingAndroidInjector<View> getDispatchingAndroidInjectorOfView() {
        return DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
    }

    @Override
    public void inject(BaseApp baseApp) {
        injectBaseApp(baseApp);
    }

    private BaseApp injectBaseApp(BaseApp baseApp) {
        // Uses the static setters rather than a BaseApp_MembersInjector instance, so no providers
        // are kept.
        DaggerApplication_MembersInjector.injectAndroidInjector(baseApp, getDispatchingAndroidInjectorOfObject());
        BaseApp_MembersInjector.injectMViewInjector(baseApp, getDispatchingAndroidInjectorOfView());
        return baseApp;
    }
}
