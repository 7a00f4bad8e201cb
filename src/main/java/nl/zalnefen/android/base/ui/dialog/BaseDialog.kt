/*
 * Gives dialog fragments a transparent window, an optional dimming switch, a width taken as a
 * fraction of the screen and an optional dismiss listener. onCreateDialog removes the title bar;
 * onStart then applies the stored settings to the window each time the fragment starts, so setters
 * called before showing take effect. Dismiss events go to the framework first and then to the
 * listener.
 */
package nl.zalnefen.android.base.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

abstract class BaseDialog : DialogFragment() {

    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var dimBackground = true
    /**
     * Fraction of the display width; 0.8 on a 1080 px wide screen gives 864 px.
     */
    private var dialogWidth = 0.8f

    fun disableBackgroundDim() {
        dimBackground = false
    }

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener) {
        this.dismissListener = onDismissListener
    }

    fun setDialogWidth(dialogWidth: Float) {
        this.dialogWidth = dialogWidth
    }

    override fun onStart() {
        super.onStart()
        init()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        // requestFeature only works before content is set, so subclasses must call
        // super.onCreateDialog before setting their content view.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    private fun init() {
        val dialog = this.dialog!!
        val window = dialog.window

        if (null != window) {
            setupBackground(window)
            setupDialogDimensions(dialog)
        }
    }

    private fun setupBackground(window: Window) {
        if (!this.dimBackground) {
            // Only clears the flag; when dimBackground stays true, dimming is left as the window
            // already has it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // A transparent colour, so only the content layout's own background is visible.
        window.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
    }

    private fun setupDialogDimensions(dialog: Dialog) {
        val window = dialog.window
        if (null != window) {
            val layoutParams = window.attributes

            // Only the width is changed; the height keeps whatever the window attributes already
            // hold.
            layoutParams.width =
                (resources.displayMetrics.widthPixels * this.dialogWidth).toInt()
            window.attributes = layoutParams

            dialog.window!!.attributes = layoutParams
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (null != dismissListener) {
            this.dismissListener!!.onDismiss(dialog)
        }
    }

}
