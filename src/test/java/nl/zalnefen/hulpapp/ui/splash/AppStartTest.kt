package nl.zalnefen.hulpapp.ui.splash

import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.ui.menu.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test

class AppStartTest : AppTestBase() {

    @Test
    fun launcherSplashHandsOverToMainActivity() {
        val splash = launchApp<SplashActivity>().get()
        val main = followStart<MainActivity>(splash).get()
        assertTrue(main is MainActivity)
    }
}
