package com.fondesa.kpermissions.coroutines

import com.fondesa.kpermissions.PermissionStatus
import com.fondesa.kpermissions.request.PermissionRequest
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Invokes the request and suspends until the listener of the request is notified with the callback.
 */
public suspend fun PermissionRequest.sendSuspend(): List<PermissionStatus> {
    return suspendCancellableCoroutine { continuation ->
        val listener = object : PermissionRequest.Listener {
            override fun onPermissionsResult(list: List<PermissionStatus>) {
                // Removing itself first means this listener handles only one result, so the
                // continuation is resumed once.
                removeListener(this)
                continuation.resume(list)
            }
        }

        addListener(listener)
        // After cancellation the listener is removed and never resumes.
        continuation.invokeOnCancellation { removeListener(listener) }

        // The listener is added first so a result delivered during send() isn't missed.
        send()
    }
}
