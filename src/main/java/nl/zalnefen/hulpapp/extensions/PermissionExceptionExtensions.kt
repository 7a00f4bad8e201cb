/*
 * Turns a permissions failure into a short Snackbar that names the permission of the first status.
 * The Snackbar has an action that opens the app's system settings page.
 */
package nl.zalnefen.hulpapp.extensions

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.data.PermissionsNotGrantedException

fun PermissionsNotGrantedException.handle(activity: Activity?) {
    // A null activity makes the call do nothing.
    activity?.let {
        // Only the first status is checked. Both storage permissions share one message, and any
        // other permission gets the generic text.
        val permissionDescription =
            when (statuses.first().permission) {
                Manifest.permission.CAMERA -> R.string.permission_error_camera
                Manifest.permission.READ_EXTERNAL_STORAGE -> R.string.permission_error_storage
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> R.string.permission_error_storage
                else -> R.string.permission_error_unknown
            }

        activity.showPermissionSnackbar(
            activity.getString(
                R.string.error_no_permissions,
                activity.getString(permissionDescription)
            ), Snackbar.LENGTH_SHORT
        )
    }
}

fun Activity.showPermissionSnackbar(message: String, length: Int) {
    Snackbar.make(
        window.decorView,
        message,
        length
    ).setAction(R.string.error_go_to_settings) {
        // The package-scheme Uri built from packageName, as in package:packageName, targets this
        // app's own details screen.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }.setTextColor(
        ContextCompat.getColor(this, R.color.white)
    ).show()
}
