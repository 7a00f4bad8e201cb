/*
 * Checks which image chooser IntentUtils.createImageIntent builds for each combination of granted
 * camera and storage permissions.
 */
package nl.zalnefen.hulpapp.util

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

@Suppress("DEPRECATION")
class IntentUtilsTest : AppTestBase() {

    private val uri = Uri.parse("content://nl.zalnefen.hulpapp.fileprovider/pictures/a.jpg")

    /**
     * Both permissions are denied first, then only the given ones are granted. When no intent
     * comes back, the callback must have asked for both permissions, in this order.
     */
    private fun chooser(vararg granted: String): Intent? {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(app).grantPermissions(*granted)
        var requested: List<String>? = null
        val intent = IntentUtils.createImageIntent(app, uri, R.string.select_image_prompt) { requested = it.toList() }
        if (intent == null) assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE), requested)
        return intent
    }

    @Test
    fun chooserFollowsTheGrantedPermissions() {
        // With neither permission, no chooser is built.
        assertNull(chooser())

        val cameraOnly = chooser(Manifest.permission.CAMERA)!!
        // The chooser's main intent captures a photo into the given URI, and no gallery option is
        // added.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cameraOnly.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        assertEquals(uri, cameraOnly.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT))
        assertNull(cameraOnly.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))

        val galleryOnly = chooser(Manifest.permission.READ_EXTERNAL_STORAGE)!!
        assertEquals(Intent.ACTION_GET_CONTENT, galleryOnly.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        val both = chooser(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)!!
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, both.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        // With both permissions, the camera stays the main intent, and the gallery is offered as
        // the first initial intent.
        assertEquals(Intent.ACTION_GET_CONTENT, (both.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent).action)
    }
}
