/*
 * Base class that ties a LocalBroadcastManager receiver to a lifecycle. start() adds itself as an
 * observer and registers at once; resume registers again, pause and stop unregister, and destroy
 * removes the observer. While registered, each ACTION_SHOW_FEEDBACK_DIALOG broadcast is mapped
 * through its EXTRA_TYPE to one of the three abstract show methods. Subclasses send the user's
 * choice back through processDialogResult to the manager.
 */
package nl.zalnefen.hulpapp.ui.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

@SuppressWarnings("WeakerAccess")
public abstract class FeedbackDialogHandler implements LifecycleObserver {

    private final Context mContext;
    private final LocalBroadcastManager mBroadcastManager;
    private final Lifecycle mLifecycle;
    private final FeedbackDialogManager mFeedbackDialogManager;

    /**
     * Guards the receiver so it is never registered twice or unregistered while not registered;
     * pause and stop both call unregister, and the second call does nothing.
     */
    private boolean mRegistered;

    protected FeedbackDialogHandler(Context context, Lifecycle lifecycle, FeedbackDialogManager feedbackDialogManager) {
        mContext = context;
        mBroadcastManager = LocalBroadcastManager.getInstance(context);
        mLifecycle = lifecycle;
        mFeedbackDialogManager = feedbackDialogManager;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Must be called for the handler to do anything. It registers right away, even if the
     * lifecycle is not yet resumed, and the flag makes the ON_RESUME that addObserver may replay
     * harmless.
     */
    public void start() {
        mLifecycle.addObserver(this);
        ensureRegistered();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        ensureRegistered();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        unregister();
    }

    private void ensureRegistered() {
        if (!mRegistered) {
            mBroadcastManager.registerReceiver(mFeedbackDialogBroadcastReceiver,
                    new IntentFilter(FeedbackDialogManager.ACTION_SHOW_FEEDBACK_DIALOG));
            mRegistered = true;
        }
    }

    private void unregister() {
        if (mRegistered) {
            mBroadcastManager.unregisterReceiver(mFeedbackDialogBroadcastReceiver);
            mRegistered = false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        unregister();
    }

    /**
     * The receiver is already unregistered by ON_STOP at this point, so only the observer is left
     * to remove.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        mLifecycle.removeObserver(this);
    }

    public FeedbackDialogManager getFeedbackDialogManager() {
        return mFeedbackDialogManager;
    }

    /**
     * Subclasses report through here so they need no direct reference to the manager.
     */
    public void processDialogResult(int type, int option) {
        mFeedbackDialogManager.processDialogResult(type, option);
    }

    protected abstract void showInitialFeedbackDialog();

    protected abstract void showNegativeAskForReasonFeedbackDialog();

    protected abstract void showPositiveAskForReviewFeedbackDialog();

    private final BroadcastReceiver mFeedbackDialogBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A missing extra gives -1; any type that matches none of the three cases is ignored
            // and no dialog is shown.
            int type = intent.getIntExtra(FeedbackDialogManager.EXTRA_TYPE, -1);
            switch (type) {
                case FeedbackDialogManager.TYPE_INITIAL:
                    showInitialFeedbackDialog();
                    break;
                case FeedbackDialogManager.TYPE_NEGATIVE_ASK_FOR_REASON:
                    showNegativeAskForReasonFeedbackDialog();
                    break;
                case FeedbackDialogManager.TYPE_POSITIVE_ASK_FOR_REVIEW:
                    showPositiveAskForReviewFeedbackDialog();
                    break;
            }
        }

    };

}
