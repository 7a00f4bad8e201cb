/*
 * Runs the camera screen: it sets up a CameraView, asks the view model for camera and storage
 * permissions, and turns the view model's outputs into camera actions and toasts. The camera is
 * initialized only after the permission request succeeds. A capture goes through a loop: a click
 * asks the view model for a target file, the observed file is handed to CameraView.takePicture,
 * the view calls back onPictureTaken, and the view model processes the picture and posts a result
 * that shows a toast.
 */
package nl.zalnefen.hulpapp.ui.camera

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import nl.zalnefen.android.base.ui.livedata.State
import nl.zalnefen.android.base.ui.mvvm.MvvmFragment
import nl.zalnefen.android.base.ui.view.debounceClicks
import nl.zalnefen.hulpapp.App
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.data.PermissionsNotGrantedException
import nl.zalnefen.hulpapp.extensions.handle
import nl.zalnefen.hulpapp.ui.custom.camera.CameraListener
import nl.zalnefen.hulpapp.ui.custom.camera.CameraView
import nl.zalnefen.rtri.ui.custom.camera.CameraConfig

class CameraFragment : MvvmFragment(R.layout.fragment_camera), CameraListener {

    /**
     * The factory ignores modelClass and returns the instance from the App's cameraViewModel
     * provider, cast to T. The viewModels delegate keeps that instance in the fragment's ViewModel
     * store, so create runs only when the store has none yet.
     */
    private val viewModel: CameraViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return (activity!!.application as App).knownViewModels.cameraViewModel.get() as T
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeClicks()
        observeOutputs()
        // Observers and camera setup come before the request, so the CameraView already has its
        // config and listener when a successful result calls initialize().
        setupCamera()

        viewModel.requestPermissions(
            permissionsBuilder(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).build()
        )
    }

    private fun setupCamera() {
        val cameraView = requireView().findViewById<CameraView>(R.id.cameraView)
        cameraView.config = CameraConfig()
        // CameraView is registered as a lifecycle observer so that it follows this fragment's
        // lifecycle.
        lifecycle.addObserver(cameraView)
        // Routes the view's picture and no-camera callbacks to this fragment.
        cameraView.cameraListener = this
        cameraView.zoom = CameraConfig.CAMERA_DEFAULT_ZOOM
    }

    override fun onPictureTaken(file: File) {
        viewModel.onPictureTaken(file)
    }

    override fun onCamerasNotAvailable() {
        Toast.makeText(
            context,
            getString(R.string.error_cameras_not_available),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun observeClicks() {

        // CaptureButton
        val captureButton = requireView().findViewById<FloatingActionButton>(R.id.captureButton)
        captureButton.debounceClicks().observe {
            viewModel.createCaptureInstructions()
        }
        // FlashButton
        val flashButton = requireView().findViewById<Button>(R.id.flashButton)
        flashButton.debounceClicks().observe {
            // The view is looked up again on every click, and the safe call skips the toggle if it
            // is not found.
            requireView().findViewById<CameraView>(R.id.cameraView)?.toggleFlash()
        }
        // SwitchButton
        val switchButton = requireView().findViewById<Button>(R.id.switchButton)
        switchButton.debounceClicks().observe {
            requireView().findViewById<CameraView>(R.id.cameraView)?.switchCamera()
        }
    }

    private fun observeOutputs() {

        viewModel.permissionRequest.observe {
            when (it) {
                is State.Success -> it.data.contentIfNotHandled?.run {
                    requireView().findViewById<CameraView>(R.id.cameraView).initialize()
                }
                is State.Error ->
                    it.errors handle { error ->
                        (error as? PermissionsNotGrantedException)?.let { e ->
                            e.handle(activity)
                        }
                        // A PermissionsNotGrantedException is passed to its own handle with the
                        // activity, other error types do nothing, and the block returns true for
                        // every error.
                        true
                    }
                else -> {}
            }
        }

        viewModel.captureInstructions.observe { e ->
            e.contentIfNotHandled?.let {
                // The file comes from createCaptureInstructions and is where CameraView stores the
                // picture.
                requireView().findViewById<CameraView>(R.id.cameraView).takePicture(it)
            }
        }

        viewModel.captureResult.observe {
            when (it) {
                is State.Success ->
                    it.data.contentIfNotHandled?.let { file ->
                        Toast.makeText(
                            context,
                            "Capture saved in " + file.path + ".",
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                is State.Error ->
                    it.errors handle {
                        // Every error gets the same generic toast, whatever its type.
                        Toast.makeText(
                            context,
                            "Something went wrong storing the file.",
                            Toast.LENGTH_SHORT
                        ).show()
                        true
                    }
                else -> {}
            }
        }
    }

}
