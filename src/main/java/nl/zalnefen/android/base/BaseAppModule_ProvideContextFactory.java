/*
 * Supplies a Context from BaseAppModule to the dependency graph, either through a Factory instance
 * or through the static provideContext helper.
 */
package nl.zalnefen.android.base;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseAppModule_ProvideContextFactory implements Factory<Context> {
    private final BaseAppModule module;

    public BaseAppModule_ProvideContextFactory(BaseAppModule baseAppModule) {
        this.module = baseAppModule;
    }

    @Override
    public Context get() {
        return provideContext(this.module);
    }

    public static BaseAppModule_ProvideContextFactory create(BaseAppModule baseAppModule) {
        return new BaseAppModule_ProvideContextFactory(baseAppModule);
    }

    public static Context provideContext(BaseAppModule baseAppModule) {
        // A null result from the module fails here with a NullPointerException carrying this
        // message, because the provider is not marked nullable.
        return Preconditions.checkNotNull(baseAppModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
