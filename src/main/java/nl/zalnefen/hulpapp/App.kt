/*
 * Application class that gets the app ready before any component runs: it installs multidex and
 * initializes file utilities once the base context is attached, then supplies the Dagger injector
 * built from the base app component and this app's module.
 */
package nl.zalnefen.hulpapp

import android.content.Context

import androidx.multidex.MultiDex

import dagger.android.AndroidInjector
import dagger.android.DaggerApplication

import javax.inject.Inject

import nl.zalnefen.android.base.BaseApp
import nl.zalnefen.android.base.DaggerBaseAppComponent
import nl.zalnefen.hulpapp.di.AppModule
import nl.zalnefen.hulpapp.di.DaggerAppComponent
import nl.zalnefen.hulpapp.ui.KnownViewModels
import nl.zalnefen.hulpapp.util.files.FileUtils

@SuppressWarnings("unused")
class App : BaseApp() {

    @Inject
    lateinit var knownViewModels: KnownViewModels

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        // Runs after super.attachBaseContext because cacheDir resolves through the attached base
        // context.
        FileUtils.initialize(this, cacheDir)
    }

    override fun createApplicationInjector(): AndroidInjector<out DaggerApplication> {
        return DaggerAppComponent.builder()
            .baseAppComponent(DaggerBaseAppComponent.create())
            .appModule(AppModule(this))
            .build()
    }
}
