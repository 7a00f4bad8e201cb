/*
 * Supplies SharedPreferences built by BaseAppModule from a Context that another provider yields,
 * so the preferences depend on the Context binding.
 */
package nl.zalnefen.android.base;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseAppModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
    private final Provider<Context> contextProvider;
    private final BaseAppModule module;

    public BaseAppModule_ProvideSharedPreferencesFactory(BaseAppModule baseAppModule, Provider<Context> provider) {
        this.module = baseAppModule;
        this.contextProvider = provider;
    }

    @Override
    public SharedPreferences get() {
        // The Context is fetched from its provider on every get, and the module is asked again
        // each time; nothing is cached here.
        return provideSharedPreferences(this.module, this.contextProvider.get());
    }

    public static BaseAppModule_ProvideSharedPreferencesFactory create(BaseAppModule baseAppModule, Provider<Context> provider) {
        return new BaseAppModule_ProvideSharedPreferencesFactory(baseAppModule, provider);
    }

    public static SharedPreferences provideSharedPreferences(BaseAppModule baseAppModule, Context context) {
        // Null from the module raises a NullPointerException with this message.
        return Preconditions.checkNotNull(baseAppModule.provideSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
