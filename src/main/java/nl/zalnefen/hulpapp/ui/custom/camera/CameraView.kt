package nl.zalnefen.hulpapp.ui.custom.camera

import android.Manifest.permission.CAMERA
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import nl.zalnefen.hulpapp.data.NoCamerasAvailableException
import nl.zalnefen.rtri.ui.custom.camera.CameraConfig
import timber.log.Timber

class CameraView : FrameLayout, LifecycleObserver {

    var config: CameraConfig = CameraConfig()
        set(value) {
            // Changing the config rebinds the camera right away when permission is granted;
            // otherwise it takes effect on the next startObserving.
            field = value
            if (isCameraPermissionGranted()) {
                setupCamera()
            }
        }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * PreviewView is final, so the camera preview is shown in this child.
     */
    private val previewView = PreviewView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    var cameraListener: CameraListener? = null

    internal var camera: Camera? = null
    internal var imageCapture: ImageCapture? = null
    internal var cameraProvider: ProcessCameraProvider? = null
    internal var surfaceProviderInstance: Preview.SurfaceProvider? = null
    /**
     * Taken from the default config at construction; setupCamera overwrites it once the available
     * lenses are known.
     */
    internal var lensFacing: Int = config.initialCameraFacing
    private var cameraExecutor: ExecutorService? = null
    private var preview: Preview? = null

    /**
     * Controls how much zoom to apply, between `0` and `1`.
     * `0` disable zoom, `1` is max zoom.
     */
    var zoom: Float?
        get() = camera?.cameraInfo?.zoomState?.value?.linearZoom
        set(value) {
            // Null is ignored. Listeners are told the requested value, not the zoom the camera
            // ends up applying.
            if (value != null) {
                camera?.cameraControl?.setLinearZoom(value)
                cameraListener?.onZoomLevelChanged(value)
            }
        }

    /**
     * Shuts down the current camera executor and sets up the camera again.
     */
    fun initialize() {
        // The old executor is shut down before a new one is made, so calling this again does not
        // leak threads.
        stopObserving()
        startObserving()
    }

    /**
     * Opens the camera and starts showing camera preview.
     * Binds the camera to the activity lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun startObserving() {
        // Without camera permission nothing happens; call initialize after permission is granted
        // to start the preview.
        if (isCameraPermissionGranted()) {
            cameraExecutor = Executors.newSingleThreadExecutor()
            setupCamera()
        }
    }

    /**
     * Shuts down the camera executor and the orientation listener when the lifecycle owner is
     * destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun stopObserving() {
        cameraExecutor?.shutdown()
        orientationEventListener.disable()
    }

    private fun setupCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener({
            // The provider must be stored before the lens checks below, because hasBackCamera and
            // hasFrontCamera return false while it is null.
            cameraProvider = cameraProviderFuture.get()
            surfaceProviderInstance = previewView.surfaceProvider

            // Initialize cameraFacing
            try {
                lensFacing = when {
                    hasBackCamera() && hasFrontCamera() -> config.initialCameraFacing
                    hasBackCamera() -> CameraSelector.LENS_FACING_BACK
                    hasFrontCamera() -> CameraSelector.LENS_FACING_FRONT
                    else -> throw NoCamerasAvailableException()
                }
            } catch (_: NoCamerasAvailableException) {
                // With no camera found, no use cases are bound and no touch or orientation
                // handling is installed.
                cameraListener?.onCamerasNotAvailable()
                return@addListener
            }

            bindCameraUseCases()

            // Camera controls
            val zoomGestureDetector = ScaleGestureDetector(context, scaleGestureListener)
            this.setOnTouchListener { _: View, event: MotionEvent ->
                if (config.pinchToZoom) {
                    zoomGestureDetector.onTouchEvent(event)
                }
                if (config.tapToFocus) {
                    // Get the meteringPoint
                    val factory = SurfaceOrientedMeteringPointFactory(measuredWidth.toFloat(), measuredHeight.toFloat())
                    val meteringPoint = factory.createPoint(event.x, event.y)

                    // Starts focus and metering
                    val action = FocusMeteringAction
                        // Build focus metering action
                        .Builder(meteringPoint)
                        // Build metering action (allows the setting of auto-focus and auto-exposure)
                        .build()

                    camera?.cameraControl?.startFocusAndMetering(action)
                }
                // Every touch is consumed, whether or not zoom or focus is enabled.
                true
            }
            orientationEventListener.enable()
        }, ContextCompat.getMainExecutor(context))
    }

    internal fun bindCameraUseCases() {
        if (!isCameraPermissionGranted()) return
        // Unbinding first means only one preview and capture pair is ever bound.
        cameraProvider?.unbindAll()

        val cameraSelector = CameraSelector
            .Builder()
            .requireLensFacing(lensFacing)
            .build()

        // Preview use case
        preview = Preview
            .Builder()
            .setTargetAspectRatio(config.aspectRatio)
            .build()
            .also { it.setSurfaceProvider(previewView.surfaceProvider) }

        // ImageCapture use case
        imageCapture = ImageCapture
            .Builder()
            .setCaptureMode(config.captureMode)
            .setTargetAspectRatio(config.aspectRatio)
            .build()

        // Bind to lifecycle
        camera = cameraProvider?.bindToLifecycle(context as LifecycleOwner, cameraSelector, preview, imageCapture)
    }

    /**
     * Takes a picture and call cameraListener when done.
     * @param photoFile Take the picture and store it in this file.
     */
    fun takePicture(photoFile: File) {
        // Does nothing, and calls no listener, when the camera is not bound or no executor has
        // been started.
        imageCapture?.let { imageCapture ->
            cameraExecutor?.let { executor ->

                // Create output options object which contains the file
                val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
                    .build()

                // Setup image capture listener which is triggered after photo has been taken
                imageCapture.takePicture(outputOptions, executor, object : ImageCapture.OnImageSavedCallback {
                    // Both callbacks run on cameraExecutor, not on the main thread.
                    override fun onError(exception: ImageCaptureException) {
                        exception.printStackTrace()
                        cameraListener?.onPictureError(exception)
                    }

                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                        cameraListener?.onPictureTaken(photoFile)
                    }
                })
            }
        }
    }

    /**
     * Toggles flash on or off.
     */
    fun toggleFlash() {
        camera?.apply {
            // If the torch state is not known yet, the comparison is false and the torch is
            // switched off.
            cameraControl.enableTorch(cameraInfo.torchState.value == TorchState.OFF)
        }
    }

    /**
     * Swap the camera between front and back side.
     *
     * When this is not enabled, make sure to
     * check [isCameraSwitchingEnabled] so that you can disable the swap-button.
     */
    fun switchCamera() {
        if (isCameraSwitchingEnabled().not()) {
            Timber.e("This device doesn't have multiple cameras, so swapping is impossible. Make sure to update the swap button based on isCameraSwitchingEnabled().")
            return
        }

        // Any lens other than front switches to front. Rebinding replaces the current use cases.
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT
        bindCameraUseCases()
    }

    /**
     * Tells if this device has a back camera.
     */
    internal fun hasBackCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    /**
     * Tells if this device has a front camera.
     */
    internal fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    private fun isCameraSwitchingEnabled(): Boolean {
        return hasBackCamera() && hasFrontCamera()
    }

    private fun isCameraPermissionGranted(): Boolean {
        return PermissionChecker.checkSelfPermission(context, CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Called each time the camera is zoomed.
     */
    internal val scaleGestureListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {

            // Get new zoom ratio
            val currentZoomRatio: Float? = camera?.cameraInfo?.zoomState?.value?.zoomRatio
            val delta = detector.scaleFactor
            if (currentZoomRatio != null) {
                // Zoom is multiplicative: a ratio of 2.0 pinched by a scale factor of 1.1 requests
                // 2.2.
                camera?.cameraControl?.setZoomRatio(currentZoomRatio * delta)
            }

            // Notify the developer
            val zoomRatio = camera?.cameraInfo?.zoomState?.value?.linearZoom
            if (zoomRatio != null) {
                cameraListener?.onZoomLevelChanged(zoomRatio)
            }

            // Detector has consumed the event
            return true
        }
    }

    internal val orientationEventListener = object : OrientationEventListener(context) {
        override fun onOrientationChanged(orientation: Int) {
            // Orientation is in degrees; for example 90 maps to ROTATION_270. An unknown
            // orientation (-1) falls through to ROTATION_0.
            val rotation: Int = when (orientation) {
                in 45..134 -> Surface.ROTATION_270
                in 135..224 -> Surface.ROTATION_180
                in 225..314 -> Surface.ROTATION_90
                else -> Surface.ROTATION_0
            }
            imageCapture?.targetRotation = rotation
        }
    }
}
