/*
 * Provides a single-button section; the setters find the button inflated by build, do nothing when
 * it is absent and return this for chaining. The click callback gets the dialog assigned by the
 * builder.
 */
package nl.zalnefen.android.base.ui.dialog.basicdialog

import android.content.Context
import android.text.SpannableString
import android.widget.Button
import nl.zalnefen.android.base.R

class BasicDialogSingleButtonView(context: Context) :
    BaseBasicDialogView(context, R.layout.dialog_basic_single_button_view) {

    fun setButtonText(buttonText: String): BasicDialogSingleButtonView {
        val button = findViewById<Button>(R.id.dialog_basic_single_button)

        if (null != button) {
            button.text = buttonText
        }
        return this
    }

    fun setButtonText(buttonText: SpannableString): BasicDialogSingleButtonView {
        val button = findViewById<Button>(R.id.dialog_basic_single_button)
        if (null != button) {
            button.text = buttonText
        }

        return this
    }

    fun setListener(onClick: (basicDialog: BasicDialog) -> Unit): BasicDialogSingleButtonView {
        val button = findViewById<Button>(R.id.dialog_basic_single_button)

        // dialog is read when the click happens; while it is null the callback is not called.
        button?.setOnClickListener {
            if (null != this.dialog) {
                this.dialog?.let { dialog -> onClick(dialog) }
            }
        }

        return this
    }

}
