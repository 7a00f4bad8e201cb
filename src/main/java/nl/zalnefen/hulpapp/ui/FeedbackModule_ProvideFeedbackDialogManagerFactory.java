/*
 * Dagger factory around FeedbackModule.provideFeedbackDialogManager: each get() asks the Context
 * provider for a context and passes it to the module, which builds a new FeedbackDialogManager on
 * every call.
 */
package nl.zalnefen.hulpapp.ui;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.ui.feedback.FeedbackDialogManager;

public final class FeedbackModule_ProvideFeedbackDialogManagerFactory implements Factory<FeedbackDialogManager> {
  private final FeedbackModule module;

  private final Provider<Context> contextProvider;

  public FeedbackModule_ProvideFeedbackDialogManagerFactory(FeedbackModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FeedbackDialogManager get() {
    return provideFeedbackDialogManager(module, contextProvider.get());
  }

  public static FeedbackModule_ProvideFeedbackDialogManagerFactory create(FeedbackModule module,
      Provider<Context> contextProvider) {
    return new FeedbackModule_ProvideFeedbackDialogManagerFactory(module, contextProvider);
  }

  public static FeedbackDialogManager provideFeedbackDialogManager(FeedbackModule instance,
      Context context) {
    // The provides method is not marked @Nullable, so a null result fails here with a
    // NullPointerException carrying this message instead of being injected.
    return Preconditions.checkNotNull(instance.provideFeedbackDialogManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
