/*
 * Lets a fragment get an image URI from the camera or the gallery, asking for permissions when
 * needed. chooseImage stores the caller's callbacks and opens the chooser. If no permission is
 * held yet, IntentUtils passes control to the permission launcher, whose result either reopens the
 * chooser or reports denial. The activity result then yields the gallery URI, or the prepared
 * camera file URI after that photo is re-encoded as JPEG. Both launchers are registered in the
 * constructor, so the helper must be created before the fragment is started.
 */
package nl.zalnefen.hulpapp.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import java.io.BufferedInputStream
import nl.zalnefen.hulpapp.R

@Suppress("DEPRECATION")
class ChooseImageHelper(fragment: Fragment) {

    private var pictureUri: Uri? = null
    private var onImageChosen: (Uri) -> Unit = {}
    private var onPermissionsDenied: () -> Unit = {}
    private var onCancelled: () -> Unit = {}

    /**
     * Lazy, so requireContext, which throws when no context is attached, runs at first use instead
     * of at construction.
     */
    private val context: Context by lazy { fragment.requireContext() }

    private val requestPermission = fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        if (PermissionHelper.areAllGranted(results)) {
            openImageChooserOrCamera()
        } else {
            Toast.makeText(context, context.getString(R.string.missing_permissions_general_message), Toast.LENGTH_LONG).show()
            onPermissionsDenied()
        }
    }

    /**  Starts a new camera or gallery activity and requests permission from the operating system if necessary. [imageChosen] Is not called if the action was cancelled. **/
    fun chooseImage(imageChosen: (Uri) -> Unit, onPermissionsDenied: () -> Unit = {}, onCancelled: () -> Unit = {}) {
        onImageChosen = imageChosen
        this.onPermissionsDenied = onPermissionsDenied
        this.onCancelled = onCancelled
        openImageChooserOrCamera()
    }

    private val uploadImageCallback = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_CANCELED) {
            onCancelled()
            return@registerForActivityResult
        }
        getImageUri(result.data)?.let { onImageChosen(it) }
    }

    private fun getImageUri(data: Intent?): Uri? {
        val dataIsNotNull = data?.data != null
        // Gallery picks return their URI in data. Camera captures return none, so the photo is
        // read from pictureUri, and only that photo gets compressed.
        val uri = if (dataIsNotNull) data?.data else pictureUri

        if (!dataIsNotNull && uri != null) {
            compress(uri)
        }

        return uri
    }

    private fun openImageChooserOrCamera() {
        pictureUri = IntentUtils.createCameraFile(context)
        // pictureUri was assigned just above, so the !! holds; each opening creates a fresh temp
        // file.
        val intent = IntentUtils.createImageIntent(context, pictureUri!!, R.string.select_image_prompt) {
            requestPermission.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE))
        }
        // A null intent means permissions were requested instead, and the permission callback
        // reopens this method.
        intent?.run { uploadImageCallback.launch(this) }
    }

    private fun compress(uri: Uri) {
        context.contentResolver.openInputStream(uri).use { input ->
            val bitmap = BitmapFactory.decodeStream(BufferedInputStream(input))
            // An undecodable stream is skipped; otherwise the image is rewritten in place at the
            // same URI as JPEG at quality 50.
            bitmap?.let { image ->
                context.contentResolver.openOutputStream(uri)?.use { image.compress(Bitmap.CompressFormat.JPEG, 50, it) }
            }
        }
    }
}
