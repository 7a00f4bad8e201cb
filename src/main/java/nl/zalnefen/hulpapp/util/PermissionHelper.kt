/*
 * Offers one check over a permission request's result map and two checks over the permissions the
 * context currently holds.
 */
package nl.zalnefen.hulpapp.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionHelper {

    /**
     * True when the permission request answered and granted every permission it asked for.
     */
    fun areAllGranted(results: Map<String, Boolean>): Boolean =
        results.isNotEmpty() && results.values.all { it }

    /**
     * True as soon as one permission is granted; an empty array gives false.
     */
    fun haveAnyPermissionsBeenGranted(context: Context, permissions: Array<String>): Boolean =
        permissions.any { hasPermissionBeenGranted(context, it) }

    fun hasPermissionBeenGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
