/*
 * Provides a two-button row section; setButtonsText labels the left and right buttons, and
 * setListener gives each its own callback. Both methods find the buttons by id in the layout
 * inflated by build and skip any not found, so they only have an effect after build. Clicks read
 * the dialog field when they happen, not when the listener is set, so setListener can run before
 * the builder assigns the dialog.
 */
package nl.zalnefen.android.base.ui.dialog.basicdialog

import android.content.Context
import android.text.SpannableString
import android.widget.Button
import nl.zalnefen.android.base.R

class BasicDialogDoubleButtonView(context: Context) :
    BaseBasicDialogView(context, R.layout.dialog_basic_double_button_view) {

    fun setButtonsText(leftButtonText: String, rightButtonText: String): BasicDialogDoubleButtonView {
        val leftButton = findViewById<Button>(R.id.basic_dialog_title_view_left_button)
        if (null != leftButton) {
            leftButton.text = leftButtonText
        }

        val rightButton = findViewById<Button>(R.id.basic_dialog_title_view_right_button)
        if (null != rightButton) {
            rightButton.text = rightButtonText
        }

        return this
    }

    /**
     * Takes SpannableStrings so styled spans reach the buttons.
     */
    fun setButtonsText(
        leftButtonText: SpannableString,
        rightButtonText: SpannableString
    ): BasicDialogDoubleButtonView {
        val leftButton = findViewById<Button>(R.id.basic_dialog_title_view_left_button)
        if (null != leftButton) {
            leftButton.text = leftButtonText
        }

        val rightButton = findViewById<Button>(R.id.basic_dialog_title_view_right_button)
        if (null != rightButton) {
            rightButton.text = rightButtonText
        }

        return this
    }

    fun setListener(
        leftButtonClick: (dialog: BasicDialog) -> Unit,
        rightButtonClick: (dialog: BasicDialog) -> Unit
    ): BasicDialogDoubleButtonView {
        val leftButton = findViewById<Button>(R.id.basic_dialog_title_view_left_button)
        // A click while dialog is still null calls nothing; otherwise the left callback receives
        // the dialog.
        leftButton?.setOnClickListener {
            this.dialog?.let { dialog -> leftButtonClick(dialog) }
        }

        val rightButton = findViewById<Button>(R.id.basic_dialog_title_view_right_button)
        rightButton?.setOnClickListener {
            // Same as the left button, with the right callback.
            this.dialog?.let { dialog -> rightButtonClick(dialog) }
        }

        return this
    }

}
