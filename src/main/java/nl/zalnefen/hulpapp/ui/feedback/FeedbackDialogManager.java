package nl.zalnefen.hulpapp.ui.feedback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;

import nl.zalnefen.android.base.util.EmailIntentBuilder;
import nl.zalnefen.hulpapp.BuildConfig;
import nl.zalnefen.hulpapp.R;

import timber.log.Timber;

/**
 * Manager to keep track of number of times the app has been opened, will trigger relevant feedback
 * dialog according to provided use count intervals.
 * <p>
 * You can either construct this class with a persisted list of use intervals, or by directly setting
 * relevant intervals and retrieving them again. When setting intervals, the manager will check
 * whether the intervals exactly match. If they don't, the manager will assume that a change in
 * intervals means it should reset itself and start counting from scratch.
 */
public class FeedbackDialogManager {
	/**
	 * Action of the local broadcast that asks for a dialog. Only receivers registered with
	 * LocalBroadcastManager in this process get it, so no dialog appears unless one is registered.
	 */
	public static final String ACTION_SHOW_FEEDBACK_DIALOG = "FeedbackDialogManager.actionShowFeedbackDialog";
	/**
	 * Broadcast extra key for the use count
	 */
	public static final String EXTRA_USE_COUNT = "FeedbackDialogManager.useCount";
	/**
	 * Broadcast extra key for the current type of dialog supposed to be launched
	 */
	public static final String EXTRA_TYPE = "FeedbackDialogManager.type";

	/**
	 * Analytics event names, logged only when a FirebaseAnalytics instance was passed in.
	 */
	private static final String FIREBASE_EVENT_LIKE = "feedback_dialog_like";
	private static final String FIREBASE_EVENT_DISLIKE = "feedback_dialog_dislike";
	private static final String FIREBASE_EVENT_ASK_FOR_REVIEW_YES = "feedback_dialog_ask_for_review_yes";
	private static final String FIREBASE_EVENT_ASK_FOR_REVIEW_NOT_NOW = "feedback_dialog_ask_for_review_not_now";
	private static final String FIREBASE_EVENT_ASK_FOR_REASON_YES = "feedback_dialog_ask_for_reason_yes";
	private static final String FIREBASE_EVENT_ASK_FOR_REASON_NOT_NOW = "feedback_dialog_ask_for_reason_not_now";

	/**
	 * Intervals are stored as one comma-joined string, so {3, 10} is stored as "3,10". A last
	 * triggered index of -1 means no dialog has fired yet.
	 */
	private static final String SHARED_PREFS_NAME = "feedback_module";
	private static final String SHARED_PREFS_KEY_USE_COUNT = "useCount";
	private static final String SHARED_PREFS_KEY_USAGE_INTERVALS = "usageIntervals";
	private static final String SHARED_PREFS_KEY_LAST_TRIGGERED_INDEX = "lastTriggeredIndex";

	/**
	 * The initial dialog should be triggered
	 */
	public static final int TYPE_INITIAL = 0;
	/**
	 * Triggered when the user responded positively to the initial dialog
	 */
	public static final int TYPE_POSITIVE_ASK_FOR_REVIEW = 1;
	/**
	 * Triggered when the user responded negatively to the initial dialog
	 */
	public static final int TYPE_NEGATIVE_ASK_FOR_REASON = 2;

	/**
	 * Option {@code no} was selected in feedback dialog
	 */
	public static final int OPTION_NO = 0;
	/**
	 * Option {@code yes} was selected in feedback dialog
	 */
	public static final int OPTION_YES = 1;
	/**
	 * Option {@code not now} was selected in feedback dialog
	 */
	public static final int OPTION_NOT_NOW = 2;

	@IntDef({TYPE_INITIAL, TYPE_POSITIVE_ASK_FOR_REVIEW, TYPE_NEGATIVE_ASK_FOR_REASON})
	public @interface Type {
	}

	@IntDef({OPTION_YES, OPTION_NO, OPTION_NOT_NOW})
	public @interface Option {
	}

	private final Context mContext;
	private final FirebaseAnalytics mFirebaseAnalytics;
	private final LocalBroadcastManager mBroadcastManager;

	private final SharedPreferences mPrefs;
	private int[] mUsageIntervals;

	/**
	 * Constructs a new FeedbackDialogManager, and checks whether the provided intervals match
	 * the currently persisted intervals.
	 * <p>
	 * If the intervals don't match, the use count is reset and counting starts over.
	 *
	 * @param context        The context that should be used for {@link android.content.SharedPreferences}
	 * @param usageIntervals The intervals to check with when evaluating counts
	 */
	public FeedbackDialogManager(Context context, @NonNull int[] usageIntervals) {
		this(context, usageIntervals, null);
	}

	public FeedbackDialogManager(@NonNull Context context, @NonNull int[] usageIntervals, @Nullable FirebaseAnalytics firebaseAnalytics) {
		mContext = context;
		mFirebaseAnalytics = firebaseAnalytics;
		mPrefs = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		mBroadcastManager = LocalBroadcastManager.getInstance(mContext);

		int[] currentUsageIntervals = getUsageIntervals();
		// An empty stored list means nothing was stored yet, so the given intervals are stored
		// without a reset. Any other difference resets the count and the index, including the same
		// numbers in another order.
		if (currentUsageIntervals.length > 0
				&& !Arrays.equals(usageIntervals, currentUsageIntervals)) {
			Timber.w("stored usage intervals did not match usage intervals passed in constructor, resetting use count");
			reset();
		}

		setUsageIntervals(usageIntervals);
	}

	/**
	 * Constructs a new FeedbackDialogManager using the persisted intervals. If no intervals are
	 * stored, the use count is reset.
	 *
	 * @param context The context that should be used for {@link android.content.SharedPreferences}
	 */
	public FeedbackDialogManager(Context context) {
		this(context, (FirebaseAnalytics) null);
	}

	public FeedbackDialogManager(Context context, FirebaseAnalytics firebaseAnalytics) {
		mContext = context;
		mFirebaseAnalytics = firebaseAnalytics;
		mPrefs = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		mBroadcastManager = LocalBroadcastManager.getInstance(mContext);

		int[] usageIntervals = getUsageIntervals();
		// With nothing stored, the count restarts and an empty list is written back. trackAppOpen
		// then only counts and never triggers a dialog.
		if (usageIntervals.length == 0) {
			Timber.w("alternative constructor called without stored intervals");
			reset();
		}

		setUsageIntervals(usageIntervals);
	}

	private int getUseCount() {
		return mPrefs.getInt(SHARED_PREFS_KEY_USE_COUNT, 0);
	}

	/**
	 * apply() writes to disk asynchronously, but the next read from mPrefs sees the new value at
	 * once.
	 */
	private void setUseCount(int count) {
		mPrefs.edit().putInt(SHARED_PREFS_KEY_USE_COUNT, count).apply();
	}

	/**
	 * The list is parsed once and cached. A missing or blank value returns an empty array that is
	 * not cached, so later calls read prefs again. A non-numeric entry makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	private int[] getUsageIntervals() {
		if (mUsageIntervals == null) {
			String rawJoinedUsageIntervals = mPrefs.getString(SHARED_PREFS_KEY_USAGE_INTERVALS, null);
			if (rawJoinedUsageIntervals == null || rawJoinedUsageIntervals.trim().isEmpty()) {
				return new int[0];
			}

			String[] rawSplit = rawJoinedUsageIntervals.split(",");
			int[] usageIntervals = new int[rawSplit.length];
			for (int i = 0; i < rawSplit.length; i++) {
				usageIntervals[i] = Integer.parseInt(rawSplit[i]);
			}
			mUsageIntervals = usageIntervals;
		}
		return mUsageIntervals;
	}

	/**
	 * This must write the same comma format that getUsageIntervals parses. The array is kept by
	 * reference, not copied.
	 */
	private void setUsageIntervals(@NonNull int[] usageIntervals) {
		StringBuilder usageIntervalsBuilder = new StringBuilder();
		for (int i = 0; i < usageIntervals.length; i++) {
			if (i > 0) {
				usageIntervalsBuilder.append(',');
			}
			usageIntervalsBuilder.append(usageIntervals[i]);
		}
		mPrefs.edit().putString(SHARED_PREFS_KEY_USAGE_INTERVALS, usageIntervalsBuilder.toString()).apply();
		mUsageIntervals = usageIntervals;
	}

	private int getLastTriggeredIndex() {
		return mPrefs.getInt(SHARED_PREFS_KEY_LAST_TRIGGERED_INDEX, -1);
	}

	private void setLastTriggeredIndex(int index) {
		mPrefs.edit().putInt(SHARED_PREFS_KEY_LAST_TRIGGERED_INDEX, index).apply();
	}

	private void increaseUseCount() {
		setUseCount(getUseCount() + 1);
	}

	/**
	 * Resets the use count and last triggered index, which starts counting again. Dialog will be
	 * re-triggered after a number of app usages as defined by the use count intervals
	 */
	public void reset() {
		Timber.d("resetting use count and last triggered index");
		setUseCount(0);
		setLastTriggeredIndex(-1);
	}

	/**
	 * Immediately shows the requested {@link Type} dialog when called, ignoring any set count
	 * intervals.
	 *
	 * @param type The type of dialog you want
	 */
	public void forceTriggerDialog(@Type int type) {
		triggerFeedbackDialog(type);
	}

	private void triggerFeedbackDialog(@Type int type) {
		Intent intent = new Intent(ACTION_SHOW_FEEDBACK_DIALOG);
		intent.putExtra(EXTRA_USE_COUNT, getUseCount());
		intent.putExtra(EXTRA_TYPE, type);
		mBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * Call this when ever your app should track an open, this will increase the use count and check
	 * if it is time to trigger the feedback dialog again.
	 */
	public void trackAppOpen() {
		// The count is raised before the comparison, so the first open counts as 1. Entries are
		// absolute use counts, not gaps: {5, 20} triggers on the 5th and 20th opens and never
		// after.
		increaseUseCount();
		int[] usageIntervals = getUsageIntervals();
		int lastTriggeredIndex = getLastTriggeredIndex();

		// This also holds for an empty interval list (-1 >= -1), so no dialog fires.
		if (lastTriggeredIndex >= usageIntervals.length - 1) {
			// done!
			return;
		}

		int nextIndex = lastTriggeredIndex + 1;
		int nextTriggerCount = usageIntervals[nextIndex];
		// Entries are checked one at a time and by equality. Each entry must exceed the one before
		// it, or the later entries are never reached.
		if (getUseCount() == nextTriggerCount) {
			triggerFeedbackDialog(TYPE_INITIAL);
			// The index advances only when a dialog fires.
			setLastTriggeredIndex(nextIndex);
			Timber.i("triggering feedback dialog");
		}
		Timber.i("use count: %d", getUseCount());
	}

	/**
	 * Takes the user's answer to a shown dialog, and unknown types are ignored. An answer to the
	 * initial dialog can trigger a follow-up broadcast. OPTION_NO on a follow-up does nothing.
	 */
	public void processDialogResult(@Type int type, @Option int option) {
		switch (type) {
			case TYPE_INITIAL:
				handleInitialDialogResult(option);
				break;
			case TYPE_NEGATIVE_ASK_FOR_REASON:
				handleNegativeAskForReasonResult(option);
				break;
			case TYPE_POSITIVE_ASK_FOR_REVIEW:
				handlePositiveAskForReviewResult(option);
				break;
		}
	}

	private void handleNegativeAskForReasonResult(@Option int option) {
		if (option == OPTION_YES) {
			sendNegativeFeedbackEmail();
			logEvent(FIREBASE_EVENT_ASK_FOR_REASON_YES);
		} // TODO: ask again after interval?
		else if (option == OPTION_NOT_NOW) {
			logEvent(FIREBASE_EVENT_ASK_FOR_REASON_NOT_NOW);
		}
	}

	private void handlePositiveAskForReviewResult(@Option int option) {
		if (option == OPTION_YES) {
			openPlayStoreForPositiveFeedback();
			logEvent(FIREBASE_EVENT_ASK_FOR_REVIEW_YES);
		} // TODO: ask again after interval?
		else if (option == OPTION_NOT_NOW) {
			logEvent(FIREBASE_EVENT_ASK_FOR_REVIEW_NOT_NOW);
		}
	}

	private void handleInitialDialogResult(@Option int option) {
		if (option == OPTION_NO) {
			// we didn't like it, ask why!
			triggerFeedbackDialog(TYPE_NEGATIVE_ASK_FOR_REASON);
			logEvent(FIREBASE_EVENT_DISLIKE);
		} else if (option == OPTION_YES) {
			// we like it, ask for a review!
			triggerFeedbackDialog(TYPE_POSITIVE_ASK_FOR_REVIEW);
			logEvent(FIREBASE_EVENT_LIKE);
		} // else it was canceled, so we don't do anything right now
	}

	/**
	 * Skipped when no analytics instance was passed in. Events are logged with no parameters.
	 */
	private void logEvent(String event) {
		if (mFirebaseAnalytics != null) {
			Timber.d("logEvent() called with: event = [" + event + "]");
			mFirebaseAnalytics.logEvent(event, null);
		}
	}

	/**
	 * Protected so subclasses can replace it. The mail body lists the SDK level, device and app
	 * version under a header.
	 */
	protected void sendNegativeFeedbackEmail() {
		String to = mContext.getString(R.string.feedback_dialog_email_to);
		String subject = mContext.getString(R.string.feedback_dialog_email_subject, mContext.getString(R.string.app_name));

		String systemHeader = mContext.getString(R.string.feedback_dialog_system_info_header);
		int androidSdkVersion = Build.VERSION.SDK_INT;
		// Manufacturer, then brand only if it differs ignoring case, then model. For example
		// "google", "Google", "Pixel 7" gives "Google Pixel 7".
		String model = capitalizeFirst(Build.MANUFACTURER) + " ";
		if (!Build.MANUFACTURER.equalsIgnoreCase(Build.BRAND)) {
			model += capitalizeFirst(Build.BRAND) + " ";
		}
		model += Build.MODEL;
		String appVersion = BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")";

		// body
		String body = "\n------- " + systemHeader + " ------\n";
		body += mContext.getString(R.string.feedback_dialog_email_android, androidSdkVersion) + "\n";
		body += mContext.getString(R.string.feedback_dialog_email_device, model) + "\n";
		body += mContext.getString(R.string.feedback_dialog_email_app_version, appVersion) + "\n";

		final Intent intent = EmailIntentBuilder.create()
				.to(to)
				.subject(subject)
				.body(body)
				.build();

		mContext.startActivity(intent);
	}

	/**
	 * Uppercases only the first character and keeps the rest, so "samsung" becomes "Samsung". Null
	 * is returned as null.
	 */
	private static String capitalizeFirst(String value) {
		if (value == null) {
			return null;
		}
		if (value.length() == 1) {
			return value.toUpperCase();
		}
		return value.substring(0, 1).toUpperCase() + value.substring(1);
	}

	protected void openPlayStoreForPositiveFeedback() {
		final String pkg = mContext.getPackageName();
		// The market: URI opens the Play Store app. If no app handles it,
		// ActivityNotFoundException falls back to the web page for the same package.
		try {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + pkg)
			));
		} catch (ActivityNotFoundException anf) {
			Timber.w(anf, "PlayStore could not be found with market intent");
			mContext.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)
			));
		}
	}
}
