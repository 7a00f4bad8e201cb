/*
 * Tests SettingsOverviewFragment in SettingsActivity: which page or screen each entry opens, how
 * the toolbar buttons behave, and the logout confirmation. openSettings builds a new
 * SettingsActivity each call and returns the overview's view, so several navigations in one test
 * each start fresh. Logged-in state comes from logIn and is checked through the access_token key
 * in prefs.
 */
package nl.zalnefen.hulpapp.ui.settings

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.data.local.HulpAppWebPage
import nl.zalnefen.hulpapp.data.local.RandomWebPage
import nl.zalnefen.hulpapp.ui.profile.ProfileFragment
import nl.zalnefen.hulpapp.ui.startup.login.LoginFragment
import nl.zalnefen.hulpapp.ui.webview.FullScreenWebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class SettingsOverviewFragmentTest : AppTestBase() {

    /**
     * Replaced on every openSettings, so shown always looks at the latest activity.
     */
    private lateinit var activity: SettingsActivity

    private fun openSettings(): View {
        activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The overview is added in a transaction, so the test waits for it and its view.
        waitUntil { shown() is SettingsOverviewFragment && shown()!!.view != null }
        return shown()!!.requireView()
    }

    private fun shown() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /**
     * Returns Any?, so page types from different enums can be compared or type-checked.
     */
    private fun shownPage(): Any? {
        waitUntil { shown() is FullScreenWebViewFragment }
        return shown()!!.requireArguments().getSerializable(FullScreenWebViewFragment.KEY_EXTRA_WEB_PAGE)
    }

    @Test
    fun sectionsHideAndBackArrow() {
        openSettings().findViewById<View>(R.id.poweredBySection).performClick()
        assertEquals(HulpAppWebPage.POWERED_BY, shownPage())
        openSettings().findViewById<View>(R.id.aboutSection).performClick()
        assertEquals(HulpAppWebPage.ABOUT, shownPage())
        // The toolbar's right button is the hide action and opens a random page.
        openSettings().findViewById<View>(R.id.toolbar).findViewById<View>(R.id.rightButton).performClick()
        assertTrue(shownPage() is RandomWebPage)
        // The left button closes the activity.
        openSettings().findViewById<View>(R.id.toolbar).findViewById<View>(R.id.leftButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun profileSectionOpensLoginOrProfile() {
        openSettings().findViewById<View>(R.id.profileSection).performClick()
        // Without a login the profile entry opens the login screen.
        waitUntil { shown() is LoginFragment }
        logIn("anna", "anna-secret", remember = false)
        openSettings().findViewById<View>(R.id.profileSection).performClick()
        // After logIn the same entry opens the profile.
        waitUntil { shown() is ProfileFragment }
    }

    @Test
    fun logoutAsksForConfirmation() {
        // Logout is hidden while nobody is logged in.
        assertEquals(View.GONE, openSettings().findViewById<View>(R.id.logoutButton).visibility)
        logIn("anna", "anna-secret", remember = false)
        val settings = openSettings()
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.logoutButton).visibility)

        settings.findViewById<View>(R.id.logoutButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { true }
        assertTrue(prefs.contains("access_token"))
        assertFalse(activity.isFinishing)

        settings.findViewById<View>(R.id.logoutButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { activity.isFinishing }
        assertFalse(prefs.contains("access_token"))
    }
}
