/*
 * Injects a View by finding its Application through the view's context and delegating to that
 * application's view injector. The context must be the Application itself or an Activity, and the
 * Application must implement HasViewInjector; otherwise an IllegalStateException is thrown.
 */
package nl.zalnefen.android.base.di.viewinjection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

public final class AndroidViewInjection {
    private AndroidViewInjection() {
    }

    public static void inject(View view) {
        Context context = view.getContext();
        Application checkApplication;
        if (context instanceof Application) {
            checkApplication = (Application) context;
        } else if (context instanceof Activity) {
            checkApplication = ((Activity) context).getApplication();
        } else {
            // Any other context, such as a wrapper that is not an Activity, lands here.
            throw new IllegalStateException("AndroidViewInjection#inject can only be used for Views with an Activity context (or Application context implementing HasViewInjector)");
        }
        if (checkApplication instanceof HasViewInjector) {
            ((HasViewInjector) checkApplication).viewInjector().inject(view);
            return;
        }
        throw new IllegalStateException("AndroidViewInjection#inject can only be used with Application classes implementing HasViewInjector");
    }
}
