/*
 * Runs the base UI classes inside a started StartUpActivity under Robolectric. It covers building
 * a BasicDialogBuilder dialog, the counting in DialogLoadingDelegate, the messages
 * DefaultErrorHandler shows, the exit confirmation of an activity that asks for it, and back
 * presses reaching fragments. The classes after the test give fragments that count back presses
 * and an activity with exit confirmation on. waitUntil from AppTestBase runs the main looper so
 * fragment transactions and dialogs settle before assertions.
 */
package nl.zalnefen.android.base.ui

import android.content.DialogInterface
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import nl.zalnefen.android.base.R
import nl.zalnefen.android.base.data.DefaultErrorHandler
import nl.zalnefen.android.base.data.error.NoAccessToContentException
import nl.zalnefen.android.base.data.error.NoInternetException
import nl.zalnefen.android.base.data.error.NotLoggedInException
import nl.zalnefen.android.base.ui.dialog.basicdialog.BasicDialogBodyView
import nl.zalnefen.android.base.ui.dialog.basicdialog.BasicDialogBuilder
import nl.zalnefen.android.base.ui.dialog.basicdialog.build
import nl.zalnefen.android.base.ui.loading.DialogLoadingDelegate
import nl.zalnefen.android.base.ui.loading.LoadingDialog
import nl.zalnefen.android.base.ui.mvvm.MvvmDialogFragment
import nl.zalnefen.android.base.ui.mvvm.MvvmFragment
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.ui.startup.StartUpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class BaseDialogsTest : AppTestBase() {

    private fun activity(): FragmentActivity = Robolectric.buildActivity(StartUpActivity::class.java).setup().get()

    /**
     * Takes the newest AlertDialog that Robolectric recorded as shown; it throws if none was
     * shown.
     */
    private fun latestAlert() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()

    @Test
    fun basicDialogBuilderBuildsTheDialogFromItsParts() {
        val activity = activity()
        val clicks = mutableListOf<String>()
        // Five parts are added in order: title, body, full-width button, double buttons, custom
        // view. So the container should hold five children, with the custom view at index 4.
        val dialog = BasicDialogBuilder(activity)
            .addTitle("Title")
            .addBody("Body")
            .addFullWidthButton("Full") { clicks += "full" }
            .addDoubleButtons("Left", "Right", { clicks += "left" }, { clicks += "right" })
            .addCustomView(BasicDialogBodyView(activity).build().setText("Custom"))
            .build()
        dialog.show(activity.supportFragmentManager, "basic")
        // show() commits a fragment transaction, so the dialog exists only after the looper runs.
        waitUntil { dialog.dialog?.isShowing == true }

        val root = dialog.dialog!!.findViewById<android.view.ViewGroup>(R.id.dialog_basic_root_view_container)
        assertEquals(5, root.childCount)
        assertEquals("Title", root.findViewById<TextView>(R.id.dialog_basic_title_view).text.toString())
        assertEquals("Custom", (root.getChildAt(4).findViewById<TextView>(R.id.dialog_basic_body_view)).text.toString())
        root.findViewById<Button>(R.id.dialog_basic_single_button).performClick()
        root.findViewById<Button>(R.id.basic_dialog_title_view_left_button).performClick()
        root.findViewById<Button>(R.id.basic_dialog_title_view_right_button).performClick()
        // Each button runs its own lambda, in the order clicked.
        assertEquals(listOf("full", "left", "right"), clicks)

        // Dismissing and showing again must still give five children, so building the view a
        // second time does not add the parts twice.
        dialog.dismiss()
        waitUntil { dialog.dialog == null }
        dialog.show(activity.supportFragmentManager, "basic")
        waitUntil { dialog.dialog?.isShowing == true }
        assertEquals(5, dialog.dialog!!.findViewById<android.view.ViewGroup>(R.id.dialog_basic_root_view_container).childCount)
    }

    @Test
    fun loadingDelegateShowsTheLoaderUntilEveryTaskEnded() {
        val activity = activity()
        val delegate = DialogLoadingDelegate(activity.supportFragmentManager)
        // Counts as showing only while a LoadingDialog fragment is present and its dialog is
        // visible.
        fun showing() = activity.supportFragmentManager.fragments.any { it is LoadingDialog && it.dialog?.isShowing == true }
        delegate.beginLoading()
        // Two tasks begin, so the loader must stay up until both have ended.
        delegate.beginLoading()
        waitUntil { showing() }
        delegate.endLoading()
        // A condition that holds at once just drains the looper, so any hide queued by the first
        // endLoading would have run.
        waitUntil { true }
        assertTrue(showing())
        // The second endLoading ends the last task, and the loader goes away.
        delegate.endLoading()
        waitUntil { !showing() }
    }

    @Test
    fun defaultErrorHandlerShowsTheDialogForEachKnownError() {
        val activity = activity()
        val handler = DefaultErrorHandler(activity)
        // Each known error has its own message; any other exception, here IllegalStateException,
        // gets the unknown-error message.
        mapOf(
            NoInternetException("x", null) to R.string.error_no_internet_message,
            NoAccessToContentException() to R.string.error_no_access_message,
            NotLoggedInException() to R.string.error_not_logged_in_message,
            IllegalStateException() to R.string.error_unknown_message
        ).forEach { (error, message) ->
            handler.handleError(error)
            // The newest alert is the one this error just opened, so each pass checks its own
            // dialog.
            assertEquals(activity.getString(message), latestAlert().findViewById<TextView>(android.R.id.message)!!.text.toString())
        }
    }

    @Test
    fun mvvmActivityAsksBeforeExiting() {
        val asking = Robolectric.buildActivity(AskingActivity::class.java).setup().get()
        // The back press shows a confirmation whose message includes the app name.
        asking.onBackPressedDispatcher.onBackPressed()
        val confirm = latestAlert()
        assertEquals(asking.getString(R.string.exit_confirmation_dialog_message, asking.getString(R.string.app_name)),
            confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Choosing the negative button closes the dialog and leaves the activity running.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { !confirm.isShowing }
        assertFalse(asking.isFinishing)
        asking.onBackPressedDispatcher.onBackPressed()
        // Choosing the positive button on a second confirmation finishes the activity.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { asking.isFinishing }
        // onFirstCreate ran while the activity was set up.
        assertTrue(asking.firstCreated)
    }

    @Test
    fun fragmentsStillGetBackPressesAfterPassingOneOn() {
        for (fragment in listOf(BackCountingFragment(), BackCountingDialogFragment())) {
            // A new activity for each fragment type, so the press counts and dialogs of one run do
            // not affect the next.
            val asking = Robolectric.buildActivity(AskingActivity::class.java).setup().get()
            asking.supportFragmentManager.beginTransaction().add(fragment, "back").commitNow()
            // The fragment's first press returns false, so the activity asks to exit; the negative
            // button keeps it open. The second press returns true and is handled by the fragment,
            // so it has seen two presses.
            asking.onBackPressedDispatcher.onBackPressed()
            latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            asking.onBackPressedDispatcher.onBackPressed()
            assertEquals(2, (fragment as BackCounting).presses)
        }
    }
}

interface BackCounting { val presses: Int }

/** Passes the first back press on and handles the later ones. */
class BackCountingFragment : MvvmFragment(), BackCounting {
    override var presses = 0
    override fun onBackPressed() = ++presses > 1
}

/**
 * Counts presses the same way as BackCountingFragment, on the dialog-fragment base.
 */
class BackCountingDialogFragment : MvvmDialogFragment(), BackCounting {
    override var presses = 0
    override fun onBackPressed() = ++presses > 1
}

/** A screen that asks before exiting, as MvvmActivity offers. */
class AskingActivity : StartUpActivity() {
    /**
     * Turns on the exit confirmation that the back press tests rely on.
     */
    override val shouldShowExitConfirmation = true
    var firstCreated = false
    override fun onFirstCreate() { firstCreated = true }
}
