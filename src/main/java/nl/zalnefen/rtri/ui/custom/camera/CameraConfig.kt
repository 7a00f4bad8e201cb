/*
 * Holds mutable camera settings with defaults; equality and hashing follow the current field
 * values.
 */
package nl.zalnefen.rtri.ui.custom.camera

data class CameraConfig(
    var captureMode: Int = 1,
    var aspectRatio: Int = 0,
    var pinchToZoom: Boolean = true,
    var tapToFocus: Boolean = true,
    var initialCameraFacing: Int = 1
) {
    companion object {
        /**
         * A compile-time constant that can be read without a CameraConfig instance.
         */
        const val CAMERA_DEFAULT_ZOOM = 0f
    }
}
