package nl.zalnefen.hulpapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.fragment.app.FragmentActivity
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start: App from the manifest, then the launcher SplashActivity, in Robolectric, with the
 * API stand-in on this machine and the keystore stand-in installed. Prints which activity and
 * fragments show and writes a screenshot, then one of Home after the tutorial dialog's OK.
 * Run: mvn -q test -Pstart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTestBase() {

    @Test
    fun start() {
        println("API stand-in: ${api.baseUrl}")
        val splash = launchApp<FragmentActivity>().get()
        println("Started: ${splash.javaClass.simpleName}")
        val screen = followStart<FragmentActivity>(splash).get()
        waitUntil { screen.supportFragmentManager.fragments.isNotEmpty() }
        println("Showing: ${screen.javaClass.simpleName} with " +
            screen.supportFragmentManager.fragments.joinToString { fragment ->
                fragment.javaClass.simpleName +
                    fragment.childFragmentManager.fragments.joinToString("") { " > ${it.javaClass.simpleName}" }
            })

        screenshot(screen, "target/start-screenshot.png")

        // As a user would: tap OK on the tutorial dialog, then Home shows on its own.
        ShadowDialog.getShownDialogs().filter { it.isShowing }
            .forEach { it.findViewById<View>(R.id.okButton)?.performClick() }
        waitUntil { ShadowDialog.getShownDialogs().none { it.isShowing } }
        screenshot(screen, "target/start-home.png")
    }

    private fun screenshot(screen: FragmentActivity, path: String) {
        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        // Dialogs have windows of their own: draw the ones showing over the screen.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.window!!.decorView.draw(canvas) }
        val file = File(path).absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
