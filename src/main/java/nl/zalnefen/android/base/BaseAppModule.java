/*
 * Holds the application passed to its constructor and provides it as Context. That same Context is
 * handed to the SharedPreferences provider, so the preferences come from the application's default
 * file.
 */
package nl.zalnefen.android.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dagger.Module;
import dagger.Provides;

/**
 * Binds the application as Context and its default SharedPreferences for BaseAppComponent.
 */
@Module
public class BaseAppModule {
    private final BaseApp application;

    public BaseAppModule(BaseApp application) {
        this.application = application;
    }

    @Provides
    public Context provideContext() {
        return application;
    }

    @Provides
    public SharedPreferences provideSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
