/*
 * Builds the intents and temporary file used to pick an image from the gallery or take one with
 * the camera. createImageIntent gates everything on permissions. When none are granted, it hands
 * the permission list to the caller and returns null. Otherwise it wraps whichever camera and
 * gallery intents are permitted in a system chooser, with the camera writing to a URI from
 * createCameraFile.
 */
package nl.zalnefen.hulpapp.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import java.io.File

object IntentUtils {
    private val imageChooserPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    )

    /**
     * Creates an image Intent to either pick from the gallery or take a photo with the camera. [requestPermissions]
     * is only invoked when none of the permissions have been granted, in which case this method returns null.
     */
    fun createImageIntent(context: Context, uri: Uri, @StringRes promptRes: Int, requestPermissions: (Array<String>) -> Unit): Intent? {
        if (!PermissionHelper.haveAnyPermissionsBeenGranted(context, imageChooserPermissions)) {
            requestPermissions(imageChooserPermissions)
            return null
        }

        val cameraIntent = createCameraIntent(context, uri)
        val prompt = context.getString(promptRes)
        val galleryIntent = createGalleryIntent(context)

        return if (cameraIntent == null) {
            Intent.createChooser(galleryIntent, prompt)
        } else if (galleryIntent == null) {
            Intent.createChooser(cameraIntent, prompt)
        } else {
            // For example, with both permissions granted the camera chooser also offers the
            // gallery as an extra initial option, while with only CAMERA granted it shows just the
            // camera.
            Intent.createChooser(cameraIntent, prompt).apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(galleryIntent))
            }
        }
    }

    private fun createGalleryIntent(context: Context): Intent? {
        if (!PermissionHelper.hasPermissionBeenGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return null
        }

        val jpeg = "image/jpeg"
        val png = "image/png"
        val jfif = "image/jfif"
        val pjpeg = "image/pjpeg"
        val pjp = "image/pjp"
        val jpg = "image/jpg"

        val mimeTypes = arrayOf(jpeg, png, jfif, pjpeg, pjp, jpg)
        return Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
    }

    private fun createCameraIntent(context: Context, uri: Uri): Intent? {
        if (!PermissionHelper.hasPermissionBeenGranted(context, Manifest.permission.CAMERA)) {
            return null
        }

        // EXTRA_OUTPUT makes the camera app save the full picture at uri instead of returning it
        // in the result data.
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply { putExtra(MediaStore.EXTRA_OUTPUT, uri) }
    }

    fun createCameraFile(context: Context): Uri {
        // The timestamp prefix plus createTempFile's generated suffix gives a unique .jpg in the
        // app-specific external pictures directory.
        val tempFile = File.createTempFile(
            "image_${System.currentTimeMillis()}",
            ".jpg",
            context.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES,
            ),
        )

        // The authority must match a declared FileProvider, or getUriForFile throws.
        return FileProvider.getUriForFile(context, "nl.zalnefen.hulpapp.fileprovider", tempFile)
    }
}
