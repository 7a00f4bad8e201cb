/*
 * Tests ProfileFragment as reached from Settings after a login: display of the fetched profile,
 * save-button state, the picture chooser after the permission request, and saving a new name and
 * picture. openProfile logs in as anna, opens SettingsActivity, taps the profile section and waits
 * until the fetched name appears. The save test then checks the result both in stored credentials
 * and by fetching the profile from the stub server.
 */
package nl.zalnefen.hulpapp.ui.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import java.io.File
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.data.local.Settings
import nl.zalnefen.hulpapp.ui.settings.SettingsActivity
import nl.zalnefen.hulpapp.ui.settings.SettingsOverviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ProfileFragmentTest : AppTestBase() {

    /**
     * Set by openProfile; shown and the permission shadow calls read it.
     */
    private lateinit var activity: SettingsActivity

    private fun shown() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /** Logged in as anna, Settings -> Profile, with the fetched profile shown. */
    private fun openProfile(): View {
        // Login must come before the activity is built, so Settings offers the profile and not the
        // login screen.
        logIn("anna", "anna-secret", remember = false)
        activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        waitUntil { shown() is SettingsOverviewFragment && shown()!!.view != null }
        shown()!!.requireView().findViewById<View>(R.id.profileSection).performClick()
        waitUntil { shown() is ProfileFragment && shown()!!.view != null }
        val profile = shown()!!.requireView()
        // The name is empty until the profile fetch completes.
        waitUntil { name(profile).text.isNotEmpty() }
        return profile
    }

    /**
     * The name field is an EditText nested inside the userName view.
     */
    private fun name(profile: View) = profile.findViewById<View>(R.id.userName).findViewById<EditText>(R.id.editText)

    /**
     * The resource the picture's drawable was made from; ic_profile is the placeholder.
     */
    private fun pictureResId(profile: View) =
        shadowOf(profile.findViewById<ImageView>(R.id.addImage).drawable).createdFromResId

    @Test
    fun showsTheRememberedUsersProfile() {
        val profile = openProfile()
        // The name shown comes from the fetched profile, "Anna", not the login name "anna".
        assertEquals("Anna", name(profile).text.toString())
        waitUntil { profile.findViewById<ImageView>(R.id.addImage).drawable != null && pictureResId(profile) != R.drawable.ic_profile }

        name(profile).setText(" ")
        // A blank name must disable saving.
        assertFalse(profile.findViewById<Button>(R.id.saveButton).isEnabled)
    }

    @Test
    fun pictureOpensTheImageChooserAfterAskingPermissions() {
        val profile = openProfile()
        // With permissions denied, tapping the picture must request them, including CAMERA.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        profile.findViewById<View>(R.id.editIcon).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.CAMERA))

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        // An IntArray of zeros answers every permission with PackageManager.PERMISSION_GRANTED,
        // which lets the chooser open.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size))
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val camera = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        @Suppress("DEPRECATION")
        assertEquals("nl.zalnefen.hulpapp.fileprovider", camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.authority)
    }

    @Test
    fun saveSendsTheNewNameAndPictureThenGoesBack() {
        val profile = openProfile()
        // Granted up front, so tapping the picture opens the chooser at once.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        profile.findViewById<View>(R.id.addImage).performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        val picked = File(app.filesDir, "picked.jpg").apply { writeBytes(File(ApiPictures.ANNA).readBytes()) }
        // Returns the copied stub picture as if picked from a gallery.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        name(profile).setText("annie")
        profile.findViewById<View>(R.id.saveButton).performClick()
        // Saving goes back to the overview.
        waitUntil { shown() is SettingsOverviewFragment }

        assertEquals("annie", Settings(prefs).rememberCredentialsProperty.value.name)
        val fetched = java.net.URL(api.baseUrl + "user/get-user?username=annie").readText()
        // Re-fetching as annie shows a picture path, but no longer anna.png, so the upload
        // replaced the picture.
        assertNotEquals(-1, fetched.indexOf("pictures/"))
        assertFalse(fetched.contains("anna.png"))
    }
}

private object ApiPictures {
    /**
     * Path of the stub picture, read from the test's working directory.
     */
    const val ANNA = "stubs/nl/zalnefen/hulpapp/testing/pictures/anna.png"
}
