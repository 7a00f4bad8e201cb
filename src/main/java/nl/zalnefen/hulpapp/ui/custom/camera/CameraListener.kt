package nl.zalnefen.hulpapp.ui.custom.camera

import java.io.File

/**
 * Every callback has an empty default body, so implementers override only the events they care
 * about.
 */
interface CameraListener {
    /**
     * Triggered when the picture is successfully taken.
     */
    fun onPictureTaken(file: File) {}

    /**
     * Triggered when the picture could not be taken.
     */
    fun onPictureError(exception: Exception) {}

    /**
     * Triggered when the user pinches or evoke zoom-change in another way.
     */
    fun onZoomLevelChanged(zoom: Float) {}

    /**
     * Triggered when this device does not have a front or back camera.
     */
    fun onCamerasNotAvailable() {}
}
