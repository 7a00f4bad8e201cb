/*
 * Drives the login screen of StartUpActivity through its views. The tests check field validation,
 * the login round trip with its loading dialog, remembered credentials, and the links to web
 * pages. Each test builds a new activity with openLogin(), and the helpers find the LoginFragment
 * in the container and its inner EditTexts. One test swaps the global coroutine dispatcher, which
 * restoreDispatcher() puts back after every test.
 */
package nl.zalnefen.hulpapp.ui.startup.login

import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import nl.zalnefen.android.base.ui.loading.LoadingDialog
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.data.local.HulpAppWebPage
import nl.zalnefen.hulpapp.data.local.Settings
import nl.zalnefen.hulpapp.ui.menu.MainActivity
import nl.zalnefen.hulpapp.ui.startup.StartUpActivity
import nl.zalnefen.hulpapp.ui.webview.FullScreenWebViewFragment
import nl.zalnefen.hulpapp.util.DispatcherHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LoginFragmentTest : AppTestBase() {

    private lateinit var activity: StartUpActivity

    /**
     * The activity is kept in a field, because loginView(), shownPage() and followStart need the
     * latest instance, including after a second openLogin().
     */
    private fun openLogin(): View {
        activity = Robolectric.buildActivity(StartUpActivity::class.java).setup().get()
        return loginView()
    }

    private fun loginView(): View {
        // The fragment and its view appear after setup returns, so the helper polls until the view
        // exists.
        waitUntil { (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? LoginFragment)?.view != null }
        return activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView()
    }

    /**
     * Each input is a compound view, and the real EditText inside it always has the id
     * R.id.editText.
     */
    private fun View.field(id: Int) = findViewById<View>(id).findViewById<EditText>(R.id.editText)

    private fun View.type(id: Int, text: String) = field(id).setText(text)

    /**
     * The error state is only visible as the background drawable, so the helper compares that
     * drawable's resource id.
     */
    private fun View.showsError(id: Int) =
        shadowOf(field(id).background).createdFromResId == R.drawable.bg_edit_text_error

    @After
    fun restoreDispatcher() {
        DispatcherHelper.dispatcher = Dispatchers.IO
    }

    @Test
    fun loginButtonWaitsForBothFieldsAndEmptiedFieldsShowErrors() {
        val login = openLogin()
        val button = login.findViewById<Button>(R.id.loginButton)
        assertFalse(button.isEnabled)
        login.type(R.id.userNameEditText, "anna")
        assertFalse(button.isEnabled)
        login.type(R.id.passwordEditText, "x")
        assertTrue(button.isEnabled)
        assertTrue(login.field(R.id.passwordEditText).transformationMethod is PasswordTransformationMethod)
        // The transformation masks each character, so "x" is shown as '*'.
        assertEquals('*', login.field(R.id.passwordEditText).transformationMethod
            .getTransformation("x", login.field(R.id.passwordEditText))[0])

        // Clearing a field that was filled in turns it red and disables the button again. Typing
        // one character removes the error.
        login.type(R.id.userNameEditText, "")
        assertTrue(login.showsError(R.id.userNameEditText))
        assertFalse(button.isEnabled)
        login.type(R.id.userNameEditText, "a")
        assertFalse(login.showsError(R.id.userNameEditText))
    }

    @Test
    fun knownUserLogsInWithLoadingAndOpensMain() {
        // Holds the answer back until the loading dialog has been seen.
        val answer = CountDownLatch(1)
        // The first dispatch runs on IO straight away. Every later one is sent to an IO thread
        // that first waits on the latch, so the login answer cannot arrive before the test has
        // seen the loading dialog.
        DispatcherHelper.dispatcher = object : CoroutineDispatcher() {
            var started = false
            override fun dispatch(context: CoroutineContext, block: Runnable) {
                if (!started) {
                    started = true
                    Dispatchers.IO.dispatch(context, block)
                } else {
                    Dispatchers.IO.dispatch(context, Runnable { answer.await(); block.run() })
                }
            }
        }
        val login = openLogin()
        login.type(R.id.userNameEditText, "anna")
        login.type(R.id.passwordEditText, "anna-secret")
        login.findViewById<View>(R.id.loginButton).performClick()

        waitUntil { activity.supportFragmentManager.fragments.any { it is LoadingDialog } }
        // Releasing the latch lets the held-back work run, which leads to MainActivity.
        answer.countDown()
        followStart<MainActivity>(activity)

        assertTrue(activity.isFinishing)
        assertTrue(prefs.contains("access_token"))
        val stored = Settings(prefs).rememberCredentialsProperty.value
        assertEquals("anna", stored.name)
        // With remember off, only the user name is kept, and the password is left null or empty.
        assertFalse(stored.remember)
        assertTrue(stored.password.isNullOrEmpty())
    }

    @Test
    fun wrongPasswordShowsErrorsUntilTyping() {
        val login = openLogin()
        login.type(R.id.userNameEditText, "anna")
        login.type(R.id.passwordEditText, "wrong")
        login.findViewById<View>(R.id.loginButton).performClick()

        // The error text is shown asynchronously after the refused login, so the test polls for
        // it.
        waitUntil { login.findViewById<View>(R.id.errorText).visibility == View.VISIBLE }
        assertTrue(login.showsError(R.id.userNameEditText))
        assertTrue(login.showsError(R.id.passwordEditText))
        assertFalse(prefs.contains("access_token"))

        // Typing in one field clears the errors on both fields and hides the message.
        login.type(R.id.passwordEditText, "wrong2")
        assertFalse(login.showsError(R.id.passwordEditText))
        assertFalse(login.showsError(R.id.userNameEditText))
        assertEquals(View.GONE, login.findViewById<View>(R.id.errorText).visibility)
    }

    @Test
    fun rememberedCredentialsAreFilledIn() {
        var login = openLogin()
        login.type(R.id.userNameEditText, "anna")
        login.type(R.id.passwordEditText, "anna-secret")
        login.findViewById<CheckBox>(R.id.rememberMeCheckbox).isChecked = true
        login.findViewById<View>(R.id.loginButton).performClick()
        followStart<MainActivity>(activity)

        // A new StartUpActivity must load the credentials that the remembered login saved.
        login = openLogin()
        assertEquals("anna", login.field(R.id.userNameEditText).text.toString())
        assertEquals("anna-secret", login.field(R.id.passwordEditText).text.toString())
        assertTrue(login.findViewById<CheckBox>(R.id.rememberMeCheckbox).isChecked)
    }

    @Test
    fun registerAndForgotPasswordOpenTheirPagesAndBackLeaves() {
        var login = openLogin()
        val register = login.findViewById<TextView>(R.id.registerText)
        val text = register.text as android.text.Spanned
        // The register link is a ClickableSpan inside the text, not a separate view. single() also
        // asserts that there is exactly one.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(register)
        assertEquals(HulpAppWebPage.REGISTER, shownPage())

        login = openLogin()
        login.findViewById<View>(R.id.forgotPassword).performClick()
        assertEquals(HulpAppWebPage.FORGOT_PW, shownPage())

        login = openLogin()
        // The toolbar's left button closes the whole activity.
        login.findViewById<View>(R.id.toolbar).findViewById<View>(R.id.leftButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loginAfterForgotPasswordAndBackStartsMainOnce() {
        openLogin().findViewById<View>(R.id.forgotPassword).performClick()
        assertEquals(HulpAppWebPage.FORGOT_PW, shownPage())
        // Back from the web page returns to the login fragment, whose view is found again by
        // loginView().
        activity.onBackPressedDispatcher.onBackPressed()

        val login = loginView()
        login.type(R.id.userNameEditText, "anna")
        login.type(R.id.passwordEditText, "anna-secret")
        login.findViewById<View>(R.id.loginButton).performClick()
        followStart<MainActivity>(activity)
        // followStart consumed the MainActivity start, so an empty queue means the login did not
        // start a second one.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * The page is read from the arguments of the fragment that replaced the login, after polling
     * until that fragment is shown.
     */
    private fun shownPage(): Any? {
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is FullScreenWebViewFragment }
        return activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
            .requireArguments().getSerializable(FullScreenWebViewFragment.KEY_EXTRA_WEB_PAGE)
    }
}
