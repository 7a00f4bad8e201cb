/*
 * Exercises the feedback prompt: which app opens show it, where each answer leads, and that
 * dialogs wait for a resumed activity. openAppController counts opens by driving MainActivity
 * instances through a full lifecycle, and feedbackDialog finds the visible AlertDialog. The
 * FeedbackDialogManager tests listen on LocalBroadcastManager through broadcasts and check which
 * show-dialog broadcasts go out for which use counts and answers.
 */
package nl.zalnefen.hulpapp.ui.feedback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.ui.menu.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

class FeedbackTest : AppTestBase() {

    /**
     * Use counts at which the prompt is due; the manager tests pass them in so the expected values
     * are explicit.
     */
    private val intervals = intArrayOf(5, 10, 20, 40)

    /** Opens MainActivity [times] times; the last one stays resumed. */
    private fun openApp(times: Int): MainActivity = openAppController(times).get()

    /**
     * Opens number times - 1 through setup, a waitUntil pass and a full pause, stop, destroy, so
     * each counts as a finished launch; only the last instance is left set up and resumed.
     */
    private fun openAppController(times: Int): ActivityController<MainActivity> {
        repeat(times - 1) {
            Robolectric.buildActivity(MainActivity::class.java).setup().also { waitUntil { true } }.pause().stop().destroy()
        }
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { waitUntil { true } }
    }

    /**
     * The latest AlertDialog still showing, or null, so a dismissed prompt no longer counts.
     */
    private fun feedbackDialog(): AlertDialog? =
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    /**
     * Clicks the given button of this dialog and then runs waitUntil, so the follow-up dialog or
     * started activity is there before the next check.
     */
    private fun AlertDialog.press(button: Int) {
        getButton(button).performClick()
        waitUntil { true }
    }

    @Test
    fun fifthOpenAsksAndYesLeadsToTheStorePage() {
        openApp(4)
        // Four opens are below the first interval of 5, so no prompt.
        assertEquals(null, feedbackDialog())
        val main = openApp(1)
        feedbackDialog()!!.press(DialogInterface.BUTTON_NEUTRAL) // yes, I like it
        feedbackDialog()!!.press(DialogInterface.BUTTON_POSITIVE) // yes, review it
        assertEquals(Uri.parse("market://details?id=nl.zalnefen.hulpapp"), shadowOf(main).nextStartedActivity.data)
    }

    @Test
    fun storePageFallsBackToTheWebWithoutAStoreApp() {
        shadowOf(app).checkActivities(true)
        // Registers a browser only for the https store URL, so the web fallback has an activity to
        // resolve to.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=nl.zalnefen.hulpapp")),
            android.content.pm.ResolveInfo().apply {
                activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" }
            })
        val main = openApp(5)
        feedbackDialog()!!.press(DialogInterface.BUTTON_NEUTRAL)
        feedbackDialog()!!.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("https", shadowOf(main).nextStartedActivity.data!!.scheme)
    }

    @Test
    fun noLeadsToTheFeedbackEmail() {
        val main = openApp(5)
        feedbackDialog()!!.press(DialogInterface.BUTTON_NEGATIVE) // no
        feedbackDialog()!!.press(DialogInterface.BUTTON_POSITIVE) // yes, tell why
        val email = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        // Decodes the data string so the subject can be compared with the plain string resource.
        val mail = Uri.decode(email.dataString)
        assertTrue(mail.startsWith("mailto:" + app.getString(R.string.feedback_dialog_email_to)))
        assertTrue(mail.contains("subject=" + app.getString(R.string.feedback_dialog_email_subject, app.getString(R.string.app_name))))
    }

    @Test
    fun notNowEndsItAndDialogsWaitForResume() {
        val main = openAppController(5)
        // On the first dialog the positive button means "not now": the prompt closes and nothing
        // is started.
        feedbackDialog()!!.press(DialogInterface.BUTTON_POSITIVE) // not now
        assertEquals(null, feedbackDialog())
        assertEquals(null, shadowOf(main.get()).nextStartedActivity)

        // While paused, a forced dialog must not appear, as the next assertion checks.
        main.pause()
        FeedbackDialogManager(main.get(), intervals).forceTriggerDialog(FeedbackDialogManager.TYPE_INITIAL)
        waitUntil { true }
        assertEquals(null, feedbackDialog())
        // After resume the same forced trigger shows the dialog.
        main.resume()
        FeedbackDialogManager(main.get(), intervals).forceTriggerDialog(FeedbackDialogManager.TYPE_INITIAL)
        waitUntil { true }
        assertTrue(feedbackDialog() != null)
    }

    /** The [extra] of every show-dialog broadcast the manager sends. */
    private fun broadcasts(extra: String): MutableList<Int> {
        // The list is filled as broadcasts arrive, so callers hold it and read it after waitUntil;
        // a missing extra is recorded as -1.
        val values = mutableListOf<Int>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                values += intent.getIntExtra(extra, -1)
            }
        }, IntentFilter(FeedbackDialogManager.ACTION_SHOW_FEEDBACK_DIALOG))
        return values
    }

    @Test
    fun managerCountsOpensAcrossRestartsAndFiresOnlyOnTheIntervals() {
        val fired = broadcasts(FeedbackDialogManager.EXTRA_USE_COUNT)

        // A new manager for each open, so the count must be kept outside the instance; across 45
        // opens only counts 5, 10, 20 and 40 fire.
        repeat(45) { FeedbackDialogManager(app, intervals).trackAppOpen() }
        waitUntil { true }
        assertEquals(listOf(5, 10, 20, 40), fired)

        fired.clear()
        // A manager with a one-entry interval list fires once after two more opens and reports 2
        // as the use count.
        FeedbackDialogManager(app, intArrayOf(2)).apply { trackAppOpen(); trackAppOpen() }
        waitUntil { true }
        assertEquals(listOf(2), fired)
    }

    @Test
    fun answersLeadToTheirFollowUps() {
        val types = broadcasts(FeedbackDialogManager.EXTRA_TYPE)
        val manager = FeedbackDialogManager(app, intervals)
        // Yes on the initial dialog leads to the review request, no leads to the request for a
        // reason, and "not now" on any type sends nothing.
        manager.processDialogResult(FeedbackDialogManager.TYPE_INITIAL, FeedbackDialogManager.OPTION_YES)
        manager.processDialogResult(FeedbackDialogManager.TYPE_INITIAL, FeedbackDialogManager.OPTION_NO)
        manager.processDialogResult(FeedbackDialogManager.TYPE_INITIAL, FeedbackDialogManager.OPTION_NOT_NOW)
        manager.processDialogResult(FeedbackDialogManager.TYPE_POSITIVE_ASK_FOR_REVIEW, FeedbackDialogManager.OPTION_NOT_NOW)
        manager.processDialogResult(FeedbackDialogManager.TYPE_NEGATIVE_ASK_FOR_REASON, FeedbackDialogManager.OPTION_NOT_NOW)
        waitUntil { true }
        assertEquals(listOf(FeedbackDialogManager.TYPE_POSITIVE_ASK_FOR_REVIEW, FeedbackDialogManager.TYPE_NEGATIVE_ASK_FOR_REASON), types)
        // Answers given straight to the manager must not start any activity.
        assertFalse(shadowOf(app).peekNextStartedActivity() != null)
    }
}
