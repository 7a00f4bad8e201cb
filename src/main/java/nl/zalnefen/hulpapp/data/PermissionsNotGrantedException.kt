package nl.zalnefen.hulpapp.data

import com.fondesa.kpermissions.PermissionStatus

/**
 * An exception that indicates that android permissions where not granted
 * @param[statuses] a list with the status of each permission
 */
class PermissionsNotGrantedException(val statuses: List<PermissionStatus>) : Exception()
