/*
 * Shows IncognitoOverlayView in a full-screen dialog that can't be cancelled, and keeps a
 * BlurDialogEngine in step with the fragment's lifecycle. The engine is set up in onCreate, then
 * told about resume, dismiss and destroy. Pressing OK runs onDismissed and then dismisses the
 * dialog.
 */
package nl.zalnefen.hulpapp.ui.home.incognito

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine
import nl.zalnefen.hulpapp.R

/**
 * Dialog that blurs the screen behind it and shows the incognito overlay.
 */
class BlurBackgroundDialog : DialogFragment() {

  /**
   * Built on first access in applyBlur during onCreate, when the fragment's activity is attached.
   */
  private val engine: BlurDialogEngine by lazy { BlurDialogEngine(activity) }

  /**
   * Runs before dismiss() when OK is pressed, and does nothing unless the owner sets it.
   */
  var onDismissed: () -> Unit = {}

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = Dialog(requireContext(), R.style.TutorialDialog)
    val window = dialog.window
    if (window != null) {
      // A transparent background with no dimming leaves the engine's blurred backdrop as the only
      // thing behind the overlay.
      window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
    // Back presses and taps outside don't close the dialog, so the OK button is what closes it.
    setCancelable(false)
    val view = IncognitoOverlayView(requireContext())
    dialog.setContentView(view)
    view.onOkClick = {
      onDismissed()
      dismiss()
    }

    return dialog
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    applyBlur()
  }

  private fun applyBlur() {
    engine.apply {
      setBlurRadius(ENGINE_BLUR_RADIUS)
      setDownScaleFactor(ENGINE_DOWN_SCALE_FACTOR)

      debug(false)
      setBlurActionBar(true)
      setUseRenderScript(true)
    }
  }

  override fun onResume() {
    super.onResume()
    engine.onResume(retainInstance)
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    engine.onDismiss()
  }

  override fun onDestroy() {
    super.onDestroy()
    engine.onDetach()
  }

  override fun onDestroyView() {
    // Clear the dismiss message before the view is destroyed.
    dialog?.setDismissMessage(null)

    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()

    // Let the dialog window fill the whole screen.
    val dialog = dialog
    // The dialog can be null when the fragment isn't showing one, and then the size change is
    // skipped.
    if (dialog != null) {
      val window = dialog.window
      if (window != null) {
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
      }
    }
  }

  companion object {
    // Parameters of the blur on this dialog.
    const val ENGINE_BLUR_RADIUS = 4
    const val ENGINE_DOWN_SCALE_FACTOR = 12.0f
  }
}
