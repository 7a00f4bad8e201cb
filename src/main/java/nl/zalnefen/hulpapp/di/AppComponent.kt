/*
 * Declares the singleton Dagger component that injects App, combining the Android injection
 * modules and AppModule with the bindings that BaseAppComponent exposes.
 */
package nl.zalnefen.hulpapp.di

import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import javax.inject.Singleton
import nl.zalnefen.android.base.BaseAppComponent
import nl.zalnefen.android.base.di.viewinjection.AndroidViewInjectionModule
import nl.zalnefen.hulpapp.App

@Singleton
@Component(
        dependencies = [
            BaseAppComponent::class
        ],
        modules = [
            AndroidInjectionModule::class,
            AndroidViewInjectionModule::class,
            AppModule::class
        ]
)
interface AppComponent : AndroidInjector<App> {

    /**
     * Both setters must be called before build(), because AppModule needs a constructor argument
     * and BaseAppComponent is a component dependency.
     */
    @Component.Builder
    interface Builder {

        fun appModule(app: AppModule): Builder
        fun baseAppComponent(baseAppComponent: BaseAppComponent): Builder

        fun build(): AppComponent
    }
}
