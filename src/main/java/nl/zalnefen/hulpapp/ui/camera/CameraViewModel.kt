/*
 * Keeps the camera screen's state and does its background work: it runs a permission request,
 * picks a target file for each capture, and post-processes the picture once it has been taken. The
 * results reach the fragment through three read-only LiveData outputs, and each one wraps its
 * payload in an Event. A capture needs calls in a set order: createCaptureInstructions posts a
 * file, the fragment takes the picture into it, and onPictureTaken processes that file and posts
 * success or error.
 */
package nl.zalnefen.hulpapp.ui.camera

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fondesa.kpermissions.coroutines.sendSuspend
import com.fondesa.kpermissions.isGranted
import com.fondesa.kpermissions.request.PermissionRequest
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.zalnefen.android.base.ui.livedata.State
import nl.zalnefen.android.base.ui.livedata.StatefulLiveData
import nl.zalnefen.android.base.ui.mvvm.MvvmViewModel
import nl.zalnefen.hulpapp.data.PermissionsNotGrantedException
import nl.zalnefen.hulpapp.util.DispatcherHelper
import nl.zalnefen.hulpapp.util.Event
import nl.zalnefen.hulpapp.util.files.FileUtils
import nl.zalnefen.hulpapp.util.files.processing.IBitmapProcessor
import nl.zalnefen.hulpapp.util.files.processing.ImageProcessor
import nl.zalnefen.hulpapp.util.files.processing.RotationProcessor
import nl.zalnefen.hulpapp.util.files.processing.ScalingProcessor

class CameraViewModel @Inject constructor() : MvvmViewModel() {

    companion object {
        /**
         * JPEG quality passed to ImageProcessor.
         */
        const val IMAGE_COMPRESSION = 95
        /**
         * Limit passed to ScalingProcessor for each capture.
         */
        const val IMAGE_MAX_SIZE = 1920f
        const val FILE_NAME_CAPTURE_PREFIX = "capture_"
        const val FILE_EXTENSION_CAPTURES = ".jpeg"
    }

    /**
     * Mutable source, exposed only as the read-only captureInstructions.
     */
    private val _captureInstructions = MutableLiveData<Event<File>>()
    val captureInstructions: LiveData<Event<File>> = _captureInstructions

    private val _permissionRequest = StatefulLiveData<Event<Unit>, Exception>()
    val permissionRequest: LiveData<State<Event<Unit>, Exception>> =
        _permissionRequest.asLiveData()

    private val _captureResult = StatefulLiveData<Event<File>, Exception>()
    val captureResult: LiveData<State<Event<File>, Exception>> =
        _captureResult.asLiveData()

    fun requestPermissions(request: PermissionRequest) {
        // Runs on DispatcherHelper.dispatcher, so results are posted rather than set directly.
        viewModelScope.launch(DispatcherHelper.dispatcher) {
            val result = request.sendSuspend()
            // Success only if every entry is granted; an empty result also counts as success. If
            // CAMERA is granted but storage is denied, the error carries only the storage entry.
            if (result.all { it.isGranted() }) {
                _permissionRequest.postSuccess(Event(Unit))
            } else {
                _permissionRequest.postError(
                    PermissionsNotGrantedException(
                        result.filterNot { it.isGranted() }
                    )
                )
            }
        }
    }

    fun createCaptureInstructions() {
        // Create a unique file name to store the capture.
        val fileName =
            FILE_NAME_CAPTURE_PREFIX + System.currentTimeMillis() + FILE_EXTENSION_CAPTURES
        val file = FileUtils.initializeFile(fileName)
        // Post the file. The CameraFragment will react with executing the takePicture() method in
        // the CameraView, and pass the file as parameter.
        // Eventually, this will result in onPictureTaken(File), which can be responded to by the
        // onPictureTaken(File) method defined in this ViewModel.
        _captureInstructions.postValue(Event(file))
    }

    fun onPictureTaken(file: File) {
        viewModelScope.launch(DispatcherHelper.dispatcher) {
            try {
                // The processor is called directly on the captured file with JPEG format, quality
                // 95, a RotationProcessor and a ScalingProcessor bounded by IMAGE_MAX_SIZE.
                ImageProcessor(
                    file,
                    Bitmap.CompressFormat.JPEG,
                    IMAGE_COMPRESSION,
                    listOf<IBitmapProcessor>(RotationProcessor(), ScalingProcessor(IMAGE_MAX_SIZE))
                )()

                // Success is posted only after processing returns, and carries the same file.
                _captureResult.postSuccess(Event(file))
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception from processing ends up here, and the fragment shows its generic
                // storage-error toast.
                _captureResult.postError(e)
            }
        }
    }
}
