package com.fondesa.kpermissions.coroutines

import com.fondesa.kpermissions.PermissionStatus
import com.fondesa.kpermissions.request.PermissionRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Creates a flow that produces the results of a permission request.
 *
 * This is an adapter from Android-style listener callbacks to a flow. The flow will receive
 * notifications with [List<PermissionStatus>] results until it is closed, then the listener is removed.
 */
public fun PermissionRequest.flow(): Flow<List<PermissionStatus>> {
    return callbackFlow {
        val listener = object : PermissionRequest.Listener {
            override fun onPermissionsResult(result: List<PermissionStatus>) {
                // offer doesn't suspend, so it can be called from this plain callback; it returns
                // false and the result is dropped when the buffer is full or the flow is closed.
                trySend(result)
            }
        }

        addListener(listener)
        // callbackFlow requires awaitClose, which keeps the listener registered until collection
        // stops.
        awaitClose {
            removeListener(listener)
        }
    }
}
