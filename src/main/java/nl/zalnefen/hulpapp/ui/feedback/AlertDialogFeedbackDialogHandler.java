/*
 * Concrete FeedbackDialogHandler. The base class's broadcast receiver calls one of the three show
 * methods. Each builds an AlertDialog from string resource ids held in an Options object, and each
 * button listener dismisses the dialog before forwarding a (type, option) pair through
 * processDialogResult to the FeedbackDialogManager. Options is a fluent holder whose defaults
 * point at the app's feedback strings. All three dialogs use the handler's own context and
 * R.style.AlertDialogTheme, not the context the broadcast arrives with.
 */
package nl.zalnefen.hulpapp.ui.feedback;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import nl.zalnefen.hulpapp.R;

/**
 * Shows the three feedback dialogs as AlertDialogs and reports each button press to the manager as
 * (type, option).
 */
public class AlertDialogFeedbackDialogHandler extends FeedbackDialogHandler {

    /**
     * Read each time a dialog is built, so changes made later through the same Options object
     * still apply to later dialogs.
     */
    private final Options mOptions;

    /**
     * Uses a fresh Options, so every dialog shows the default feedback strings from its field
     * initialisers.
     */
    public AlertDialogFeedbackDialogHandler(Context context, Lifecycle lifecycle, FeedbackDialogManager feedbackDialogManager) {
        this(context, lifecycle, feedbackDialogManager, new Options());
    }

    /**
     * options must not be null, because every show method reads its fields when building a dialog.
     */
    public AlertDialogFeedbackDialogHandler(Context context, Lifecycle lifecycle, FeedbackDialogManager feedbackDialogManager, Options options) {
        super(context, lifecycle, feedbackDialogManager);
        mOptions = options;
    }

    @Override
    protected void showInitialFeedbackDialog() {
        // The button slots do not follow the meaning here: yes sits on the neutral slot and not
        // now on the positive slot. The reported option comes from each listener, not from the
        // slot, so moving a button must keep its listener. Cancelling the dialog, for example with
        // back, triggers none of these listeners, so no result is reported.
        new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                .setTitle(mOptions.mInitialTitle)
                .setMessage(mOptions.mInitialBody)
                .setNeutralButton(mOptions.mInitialYes, (dialogInterface, i) -> {
                    // Dismissal comes before reporting, so this dialog is already closed when the
                    // manager handles the answer; each listener below keeps the same order.
                    dialogInterface.dismiss();
                    processDialogResult(FeedbackDialogManager.TYPE_INITIAL, FeedbackDialogManager.OPTION_YES);
                })
                .setNegativeButton(mOptions.mInitialNo, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    processDialogResult(FeedbackDialogManager.TYPE_INITIAL, FeedbackDialogManager.OPTION_NO);
                })
                .setPositiveButton(mOptions.mInitialNotNow, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    processDialogResult(FeedbackDialogManager.TYPE_INITIAL, FeedbackDialogManager.OPTION_NOT_NOW);
                })
                .show();
    }

    /**
     * Shown when the broadcast carries TYPE_NEGATIVE_ASK_FOR_REASON; as with the other dialogs,
     * cancelling without pressing a button reports nothing.
     */
    @Override
    protected void showNegativeAskForReasonFeedbackDialog() {
        // This dialog has no "no" button, so it only ever reports OPTION_YES or OPTION_NOT_NOW.
        new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                .setTitle(mOptions.mNegativeTitle)
                .setMessage(mOptions.mNegativeBody)
                .setPositiveButton(mOptions.mNegativeYes, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    processDialogResult(FeedbackDialogManager.TYPE_NEGATIVE_ASK_FOR_REASON, FeedbackDialogManager.OPTION_YES);
                })
                .setNegativeButton(mOptions.mNegativeNotNow, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    processDialogResult(FeedbackDialogManager.TYPE_NEGATIVE_ASK_FOR_REASON, FeedbackDialogManager.OPTION_NOT_NOW);
                })
                .show();
    }

    /**
     * Shown when the broadcast carries TYPE_POSITIVE_ASK_FOR_REVIEW; its text comes only from the
     * mPositive fields of Options.
     */
    @Override
    protected void showPositiveAskForReviewFeedbackDialog() {
        // Like the negative dialog, this one has only two buttons, so it only ever reports
        // OPTION_YES or OPTION_NOT_NOW.
        new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                .setTitle(mOptions.mPositiveTitle)
                .setMessage(mOptions.mPositiveBody)
                .setPositiveButton(mOptions.mPositiveYes, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    processDialogResult(FeedbackDialogManager.TYPE_POSITIVE_ASK_FOR_REVIEW, FeedbackDialogManager.OPTION_YES);
                })
                .setNegativeButton(mOptions.mPositiveNotNow, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    processDialogResult(FeedbackDialogManager.TYPE_POSITIVE_ASK_FOR_REVIEW, FeedbackDialogManager.OPTION_NOT_NOW);
                })
                .show();
    }

    /**
     * Values are Android string resource ids handed to the AlertDialog builder. The setters check
     * nothing, so an id that is not a string resource fails only when that dialog is built.
     */
    public static class Options {

        /**
         * All three titles default to the same string, as do the yes and not-now labels across
         * dialogs; each setter changes only the one dialog it names.
         */
        private int mInitialTitle = R.string.feedback_dialog_title;
        private int mInitialBody = R.string.feedback_dialog_initial;
        private int mInitialYes = R.string.feedback_dialog_yes;
        private int mInitialNo = R.string.feedback_dialog_no;
        private int mInitialNotNow = R.string.feedback_dialog_not_now;

        private int mNegativeTitle = R.string.feedback_dialog_title;
        private int mNegativeBody = R.string.feedback_dialog_negative;
        private int mNegativeYes = R.string.feedback_dialog_yes;
        private int mNegativeNotNow = R.string.feedback_dialog_not_now;

        private int mPositiveTitle = R.string.feedback_dialog_title;
        private int mPositiveBody = R.string.feedback_dialog_positive;
        private int mPositiveYes = R.string.feedback_dialog_yes;
        private int mPositiveNotNow = R.string.feedback_dialog_not_now;

        /**
         * Every setter returns this so calls chain, for example new
         * Options().setInitialTitle(a).setInitialBody(b).
         */
        public Options setInitialTitle(int initialTitle) {
            mInitialTitle = initialTitle;
            return this;
        }

        public Options setInitialBody(int initialBody) {
            mInitialBody = initialBody;
            return this;
        }

        public Options setInitialYes(int initialYes) {
            mInitialYes = initialYes;
            return this;
        }

        public Options setInitialNo(int initialNo) {
            mInitialNo = initialNo;
            return this;
        }

        public Options setInitialNotNow(int initialNotNow) {
            mInitialNotNow = initialNotNow;
            return this;
        }

        /**
         * The negative dialog has no "no" button, so Options has no negative "no" field to set.
         */
        public Options setNegativeTitle(int negativeTitle) {
            mNegativeTitle = negativeTitle;
            return this;
        }

        public Options setNegativeBody(int negativeBody) {
            mNegativeBody = negativeBody;
            return this;
        }

        public Options setNegativeYes(int negativeYes) {
            mNegativeYes = negativeYes;
            return this;
        }

        public Options setNegativeNotNow(int negativeNotNow) {
            mNegativeNotNow = negativeNotNow;
            return this;
        }

        /**
         * As with the negative dialog, the positive dialog offers only yes and not-now labels.
         */
        public Options setPositiveTitle(int positiveTitle) {
            mPositiveTitle = positiveTitle;
            return this;
        }

        public Options setPositiveBody(int positiveBody) {
            mPositiveBody = positiveBody;
            return this;
        }

        public Options setPositiveYes(int positiveYes) {
            mPositiveYes = positiveYes;
            return this;
        }

        public Options setPositiveNotNow(int positiveNotNow) {
            mPositiveNotNow = positiveNotNow;
            return this;
        }

    }

}
