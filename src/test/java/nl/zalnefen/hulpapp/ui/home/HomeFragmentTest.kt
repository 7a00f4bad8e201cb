/*
 * Checks HomeFragment in MainActivity: which web page each home button opens, the coming-soon
 * toast, the way to settings, the incognito notice and the language spinner. startHome builds the
 * activity through a controller and waits for the fragment's view; clickOnHome first pops back to
 * Home so one test can press several buttons in turn. Pages are read from the
 * FullScreenWebViewFragment arguments, and dialogs are found by class-name tag in Home's child
 * fragment manager.
 */
package nl.zalnefen.hulpapp.ui.home

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.data.local.HulpAppWebPage
import nl.zalnefen.hulpapp.data.local.RandomWebPage
import nl.zalnefen.hulpapp.data.local.WebPage
import nl.zalnefen.hulpapp.ui.home.incognito.BlurBackgroundDialog
import nl.zalnefen.hulpapp.ui.menu.MainActivity
import nl.zalnefen.hulpapp.ui.settings.SettingsActivity
import nl.zalnefen.hulpapp.ui.settings.SettingsOverviewFragment
import nl.zalnefen.hulpapp.ui.webview.FullScreenWebViewFragment
import nl.zalnefen.hulpapp.ui.widget.spinner.chooselanguage.LanguageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

class HomeFragmentTest : AppTestBase() {

    /**
     * Kept so recreate can be called and the current instance read through main.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /** MainActivity as it is now (recreating it replaces the instance). */
    private val main: MainActivity get() = controller.get()

    private fun startHome(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Home is added in a fragment transaction, so its view exists only after that runs.
        waitUntil { home(main)?.view != null }
        return main
    }

    /**
     * The first HomeFragment among the activity's fragments, or null when none is attached.
     */
    private fun home(main: MainActivity) = main.supportFragmentManager.fragments.firstOrNull { it is HomeFragment } as HomeFragment?

    private fun shownPage(main: MainActivity): WebPage? {
        // Waits until the web view fragment has replaced Home in the container.
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is FullScreenWebViewFragment }
        val web = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        // The page travels as a Serializable argument under KEY_EXTRA_WEB_PAGE.
        return web.requireArguments().getSerializable(FullScreenWebViewFragment.KEY_EXTRA_WEB_PAGE) as WebPage
    }

    private fun clickOnHome(main: MainActivity, id: Int) {
        // Leaves a page opened by an earlier click; on the first call the back stack is empty and
        // the pop does nothing.
        main.supportFragmentManager.popBackStackImmediate()
        waitUntil { home(main)?.view != null }
        home(main)!!.requireView().findViewById<View>(id).performClick()
    }

    /**
     * Null once the notice has been dismissed or was never shown.
     */
    private fun incognitoDialog(main: MainActivity) =
        home(main)!!.childFragmentManager.findFragmentByTag(BlurBackgroundDialog::class.java.name) as DialogFragment?

    @Test
    fun sectionsAndHideButtonOpenTheirWebPages() {
        startHome()
        clickOnHome(main, R.id.helpSection)
        assertEquals(HulpAppWebPage.HELP, shownPage(main))
        clickOnHome(main, R.id.informationSection)
        assertEquals(HulpAppWebPage.INFORMATION, shownPage(main))
        clickOnHome(main, R.id.dangerRow)
        assertEquals(HulpAppWebPage.EMERGENCY, shownPage(main))
        clickOnHome(main, R.id.hideButton)
        // The hide button opens a random page instead of a fixed one.
        assertTrue(shownPage(main) is RandomWebPage)
    }

    @Test
    fun communityShowsComingSoon() {
        startHome()
        clickOnHome(main, R.id.communitySection)
        // Community has no page yet; it only toasts.
        assertEquals(main.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsButtonOpensSettingsOverview() {
        startHome()
        clickOnHome(main, R.id.settingsButton)
        val settings = followStart<SettingsActivity>(main).get()
        // Settings must open on its overview fragment.
        waitUntil { settings.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is SettingsOverviewFragment }
    }

    @Test
    fun incognitoNoticeShowsUntilOkIsTapped() {
        startHome()
        val notice = incognitoDialog(main)!!
        assertTrue(notice.dialog!!.isShowing)
        // Records the decor view's child count while the blur is up, to check below that
        // dismissing removes one layer.
        val blurLayers = (main.window.decorView as android.view.ViewGroup).childCount

        // Back must not close the notice; only OK does.
        notice.dialog!!.onBackPressed()
        assertTrue(notice.dialog!!.isShowing)

        notice.dialog!!.findViewById<View>(R.id.okButton).performClick()
        waitUntil { incognitoDialog(main) == null }
        // Dismissing removes exactly one child from the decor view, the blur layer.
        assertEquals(blurLayers - 1, (main.window.decorView as android.view.ViewGroup).childCount)

        // After recreation the notice must not come back, so the acknowledgement outlives the
        // activity.
        controller.recreate()
        waitUntil { home(main)?.view != null }
        assertNull(incognitoDialog(main))
    }

    @Test
    fun languageSpinnerShowsTheLanguageAndSwitchesIt() {
        startHome()
        val spinner = home(main)!!.requireView().findViewById<View>(R.id.languageSpinner)
        // The spinner starts on the default language, shown as "EN".
        assertEquals("EN", spinner.findViewById<TextView>(R.id.selectLanguage).text.toString())
        // The dialog is opened only after the language list has arrived.
        waitUntil { home(main)!!.vm.languagesLiveData.value != null }

        spinner.performClick()
        waitUntil { home(main)!!.childFragmentManager.findFragmentByTag(LanguageDialog::class.java.name) != null }
        val dialog = home(main)!!.childFragmentManager.findFragmentByTag(LanguageDialog::class.java.name) as LanguageDialog
        // While the dialog is open the spinner uses the white button background.
        assertEquals(R.drawable.bg_button_white, shadowOf(spinner.background).createdFromResId)
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.languageRecycler)
        // The dialog lists three languages.
        assertEquals(3, rows.adapter!!.itemCount)

        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // Dutch
        // Choosing a language may recreate the activity, so this first wait also ends when the
        // activity or Home's view is gone.
        waitUntil { main.isDestroyed || home(main)?.view == null || home(main)!!.requireView().findViewById<View>(R.id.helpSection)
            .findViewById<TextView>(R.id.buttonTitle).text.toString() == "Hulp" }
        // Then waits for the new Home view before reading it.
        waitUntil { home(main)?.view != null }
        assertEquals("NL", home(main)!!.requireView().findViewById<TextView>(R.id.selectLanguage).text.toString())
        // Button titles are now in Dutch, so the resources changed as well as the label.
        assertEquals("Hulp", home(main)!!.requireView().findViewById<View>(R.id.helpSection)
            .findViewById<TextView>(R.id.buttonTitle).text.toString())
    }

    @Test
    fun closingTheLanguageDialogRestoresTheSpinner() {
        startHome()
        waitUntil { home(main)!!.vm.languagesLiveData.value != null }
        val spinner = home(main)!!.requireView().findViewById<View>(R.id.languageSpinner)
        spinner.performClick()
        waitUntil { home(main)!!.childFragmentManager.findFragmentByTag(LanguageDialog::class.java.name) != null }
        (home(main)!!.childFragmentManager.findFragmentByTag(LanguageDialog::class.java.name) as LanguageDialog).dialog!!.cancel()
        waitUntil { home(main)!!.childFragmentManager.findFragmentByTag(LanguageDialog::class.java.name) == null }
        // Closing must put back the transparent rounded background and keep a label in the
        // spinner.
        assertEquals(R.drawable.bg_button_transparent_rounded, shadowOf(spinner.background).createdFromResId)
        assertFalse(spinner.findViewById<TextView>(R.id.selectLanguage).text.isEmpty())
    }
}
