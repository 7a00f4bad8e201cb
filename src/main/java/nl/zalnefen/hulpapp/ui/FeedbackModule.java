/*
 * Dagger module that provides a new FeedbackDialogManager from the injected Context together with
 * the fixed interval array {5, 15, 30}.
 */
package nl.zalnefen.hulpapp.ui;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import nl.zalnefen.hulpapp.ui.feedback.FeedbackDialogManager;

@Module
public class FeedbackModule {

    private static final int[] INTERVAL = new int[]{5, 15, 30};

    @Provides
    public FeedbackDialogManager provideFeedbackDialogManager(Context context){
        return new FeedbackDialogManager(context, INTERVAL);
    }

}
