/*
 * Checks that the launcher splash screen always forwards to MainActivity, and what it does first
 * with a remembered session: it renews both tokens, or wipes them when the refresh is refused.
 * Each test starts the app and follows the activity start with inherited helpers, then reads the
 * stored tokens from prefs.
 */
package nl.zalnefen.hulpapp.ui.splash

import android.content.ComponentName
import android.content.pm.ActivityInfo
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.ui.menu.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SplashActivityTest : AppTestBase() {

    @Test
    fun launcherSplashHandsOverToHomeWithRememberMeOff() {
        val splash = launchApp<SplashActivity>().get()
        // A back press while the splash is showing must not finish it, so the hand-over to Home
        // still happens afterwards.
        splash.onBackPressed()
        assertFalse(splash.isFinishing)
        followStart<MainActivity>(splash)
        // noHistory: the splash leaves the back stack once Home is started
        val info = app.packageManager.getActivityInfo(ComponentName(app, SplashActivity::class.java), 0)
        // FLAG_NO_HISTORY is one bit in the manifest flags, so it is masked out and compared with
        // zero.
        assertTrue(info.flags and ActivityInfo.FLAG_NO_HISTORY != 0)
    }

    @Test
    fun rememberedSessionIsRefreshedBeforeHome() {
        // Only a remembered login makes the splash refresh the session, so remember is true here.
        logIn("anna", "anna-secret", remember = true)
        val oldAccess = prefs.getString("access_token", null)
        val oldRefresh = prefs.getString("refresh_token", null)

        followStart<MainActivity>(launchApp<SplashActivity>().get())

        assertNotNull(prefs.getString("access_token", null))
        // Both tokens must differ from the ones saved at login, which shows that a refresh really
        // ran before Home.
        assertNotEquals(oldAccess, prefs.getString("access_token", null))
        assertNotEquals(oldRefresh, prefs.getString("refresh_token", null))
    }

    @Test
    fun refusedRefreshClearsTheTokens() {
        logIn("anna", "anna-secret", remember = true)
        // commit() writes synchronously, so the splash reads a refresh token the server never
        // issued.
        prefs.edit().putString("refresh_token", "not-issued").commit()

        followStart<MainActivity>(launchApp<SplashActivity>().get())

        // Both keys are removed, not blanked, yet Home is still started.
        assertFalse(prefs.contains("access_token"))
        assertFalse(prefs.contains("refresh_token"))
    }
}
