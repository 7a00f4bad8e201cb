/*
 * Drives CameraFragment inside MainActivity under Robolectric: permission handling, the no-camera
 * case and post-processing of a captured picture. openCamera starts MainActivity, shows a new
 * CameraFragment and waits for its view; every test starts with it and first grants or denies
 * CAMERA and WRITE_EXTERNAL_STORAGE. The capture tests write real JPEGs with an EXIF orientation
 * and call onPictureTaken directly, since no camera device runs in tests. The outcome is read from
 * toasts and from the decoded file.
 */
package nl.zalnefen.hulpapp.ui.camera

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.Settings
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModelProvider
import java.io.File
import org.robolectric.annotation.GraphicsMode
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.ui.menu.MainActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Native graphics mode makes Bitmap compress and decode produce real pixels, which the size
 * assertions below depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraFragmentTest : AppTestBase() {

    /**
     * Set by openCamera and used by the permission tests to reach the activity's shadow and
     * window.
     */
    private lateinit var main: MainActivity

    private fun openCamera(): CameraFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val camera = CameraFragment()
        main.goToFragment(camera)
        // Fragment transactions run asynchronously, so the fragment is usable only once its view
        // exists.
        waitUntil { camera.view != null }
        return camera
    }

    @Test
    fun refusedPermissionsShowTheSnackbarWithItsSettingsAction() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        openCamera()
        // The fragment asks for permissions on its own after it is shown, so the test waits for
        // the request before answering it.
        waitUntil { shadowOf(main).lastRequestedPermission != null }
        val asked = shadowOf(main).lastRequestedPermission
        // Answers -1, PackageManager.PERMISSION_DENIED, for every permission asked, as a user
        // refusing all of them.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { -1 })
        waitUntil { main.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null }

        val text = main.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // The snackbar text names the camera permission through the error_no_permissions format.
        assertEquals(app.getString(R.string.error_no_permissions, app.getString(R.string.permission_error_camera)), text.text.toString())
        // The snackbar action must open this app's details page in system settings, as the next
        // lines check.
        main.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:nl.zalnefen.hulpapp", settings.dataString)
    }

    @Test
    fun grantedPermissionsBindTheCameraOrSayNoneIsThere() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val camera = openCamera()
        // Robolectric offers no camera, so with permissions granted the fragment is expected to
        // toast that none is available.
        waitUntil { ShadowToast.showedToast(app.getString(R.string.error_cameras_not_available)) }
        // Nothing is asserted after these clicks; the test passes if flash and switch can be
        // pressed with no camera bound.
        camera.requireView().findViewById<View>(R.id.flashButton).performClick()
        camera.requireView().findViewById<View>(R.id.switchButton).performClick()
    }

    /** A JPEG of [width] x [height] with the EXIF [orientation], as the camera device writes it. */
    private fun writeJpeg(file: File, width: Int, height: Int, orientation: Int) {
        // Quality 90; the pixels are blank, since only size and orientation matter.
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The orientation is written afterwards as an EXIF tag, so the pixel data stays landscape
        // while the tag asks for a 90-degree turn.
        ExifInterface(file).apply { setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString()); saveAttributes() }
    }

    @Test
    fun captureProcessesThePictureTakenAndSaysWhereItIs() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val camera = openCamera()
        // ViewModelProvider with the fragment as owner returns the instance the fragment itself
        // uses, so its LiveData is the one the fragment posts to.
        val vm = ViewModelProvider(camera).get(CameraViewModel::class.java)
        camera.requireView().findViewById<View>(R.id.captureButton).performClick()
        waitUntil { vm.captureInstructions.value != null }
        // The fragment has already taken the event's file and handed it to the CameraView.
        val event = vm.captureInstructions.value!!
        // Reads the event's private content field through reflection, because taking the content
        // through the event would find it already handled.
        val file = event.javaClass.getDeclaredField("content").apply { isAccessible = true }.get(event) as File
        // Captures go to a captures folder in the app's cache dir.
        assertEquals(File(app.cacheDir, "captures"), file.parentFile)

        // 4000 x 3000 landscape, tagged as rotated by 90 degrees.
        writeJpeg(file, 4000, 3000, ExifInterface.ORIENTATION_ROTATE_90)
        camera.onPictureTaken(file)
        // The toast names the same path, so the result overwrites the captured file.
        waitUntil { ShadowToast.showedToast("Capture saved in ${file.path}.") }
        val saved = BitmapFactory.decodeFile(file.path)
        // 1440 x 1920 matches turning the picture to 3000 x 4000 and scaling so the long side is
        // 1920: factor 0.48, and 3000 x 0.48 = 1440.
        assertEquals(1440, saved.width)
        assertEquals(1920, saved.height)
    }

    @Test
    fun processingFailureShowsTheFailureToast() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val camera = openCamera()
        // The file is passed straight to onPictureTaken, so no capture instruction is needed here.
        val file = File(app.cacheDir, "captures/thin.jpeg")
        // A 1 x 5000 image is expected to make processing fail.
        writeJpeg(file, 1, 5000, ExifInterface.ORIENTATION_NORMAL)
        camera.onPictureTaken(file)
        waitUntil { ShadowToast.showedToast("Something went wrong storing the file.") }
    }
}
