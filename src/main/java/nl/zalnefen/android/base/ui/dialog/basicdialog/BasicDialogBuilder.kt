/*
 * Collects dialog sections in the order the add methods are called and turns them into a
 * BasicDialog. Each add method creates a section view, inflates it with build, sets its text and
 * listeners, and appends it; resource-id overloads resolve the string with the context first and
 * pass it on to the String overload. build() creates the dialog, points every collected view's
 * dialog field at it and hands over the list.
 */
package nl.zalnefen.android.base.ui.dialog.basicdialog

import android.content.Context
import android.text.SpannableString
import androidx.annotation.StringRes

class BasicDialogBuilder(private val context: Context) {

    /**
     * Order here is the order the sections appear in the dialog, top to bottom.
     */
    private val dialogViewsList = mutableListOf<BaseBasicDialogView>()

    fun addTitle(title: String): BasicDialogBuilder {
        dialogViewsList += BasicDialogTitleView(context).build().setTitle(title)

        return this
    }

    fun addTitle(@StringRes title: Int): BasicDialogBuilder {
        val stringTitle = context.getString(title)
        return addTitle(stringTitle)
    }

    fun addTitle(title: SpannableString): BasicDialogBuilder {
        dialogViewsList += BasicDialogTitleView(context).build().setTitle(title)

        return this
    }

    fun addBody(bodyText: String): BasicDialogBuilder {
        // build() runs before the setter because setters look up children of the inflated layout
        // and skip them when absent.
        dialogViewsList += BasicDialogBodyView(context).build().setText(bodyText)

        return this
    }

    fun addBody(@StringRes bodyTextResourceId: Int): BasicDialogBuilder {
        val stringTitle = context.getString(bodyTextResourceId)
        return addBody(stringTitle)
    }


    fun addBody(bodyText: SpannableString): BasicDialogBuilder {
        dialogViewsList += BasicDialogBodyView(context).build().setText(bodyText)

        return this
    }

    /**
     * The listener receives the dialog, for example so it can dismiss it.
     */
    fun addFullWidthButton(
        buttonText: String,
        clickListener: (basicDialog: BasicDialog) -> Unit
    ): BasicDialogBuilder {
        dialogViewsList += BasicDialogSingleButtonView(context).build().setButtonText(buttonText)
            .setListener(clickListener)

        return this
    }

    fun addFullWidthButton(
        stringResourceId: Int,
        clickListener: (basicDialog: BasicDialog) -> Unit
    ): BasicDialogBuilder {
        val buttonTextString = context.getString(stringResourceId)
        return addFullWidthButton(buttonTextString, clickListener)
    }

    fun addFullWidthButton(
        buttonText: SpannableString,
        clickListener: (basicDialog: BasicDialog) -> Unit
    ): BasicDialogBuilder {
        dialogViewsList += BasicDialogSingleButtonView(context).build().setButtonText(buttonText)
            .setListener(clickListener)

        return this
    }

    fun addDoubleButtons(
        leftButtonText: String,
        rightButtonText: String,
        leftButtonListener: (dialog: BasicDialog) -> Unit,
        rightButtonListener: (dialog: BasicDialog) -> Unit
    ): BasicDialogBuilder {
        dialogViewsList += BasicDialogDoubleButtonView(context).build().setButtonsText(
            leftButtonText,
            rightButtonText
        )
            .setListener(leftButtonListener, rightButtonListener)

        return this
    }

    fun addDoubleButtons(
        leftButtonText: Int,
        rightButtonText: Int,
        leftButtonListener: (dialog: BasicDialog) -> Unit,
        rightButtonListener: (dialog: BasicDialog) -> Unit
    ): BasicDialogBuilder {
        val leftButtonString = context.getString(leftButtonText)
        val rightButtonString = context.getString(rightButtonText)
        return addDoubleButtons(
            leftButtonString,
            rightButtonString,
            leftButtonListener,
            rightButtonListener
        )
    }

    fun addDoubleButtons(
        leftButtonText: SpannableString,
        rightButtonText: SpannableString,
        leftButtonListener: (dialog: BasicDialog) -> Unit,
        rightButtonListener: (dialog: BasicDialog) -> Unit
    ): BasicDialogBuilder {
        dialogViewsList += BasicDialogDoubleButtonView(context).build().setButtonsText(
            leftButtonText,
            rightButtonText
        )
            .setListener(leftButtonListener, rightButtonListener)

        return this
    }

    /**
     * The view is added as given, without build() being called, so it should already be inflated.
     */
    fun addCustomView(view: BaseBasicDialogView): BasicDialogBuilder {
        dialogViewsList += view

        return this
    }

    /**
     * Calling build again reuses the same view instances; their dialog field then points at the
     * newest dialog, and BasicDialog moves each view out of its old container.
     */
    fun build(): BasicDialog {
        val dialog = BasicDialog()

        for (view in dialogViewsList) {
            // Button listeners read this field at click time, so without it clicks would do
            // nothing.
            view.dialog = dialog
        }

        // setDialogViews copies the list, so later add calls on this builder do not change this
        // dialog.
        dialog.setDialogViews(dialogViewsList)

        return dialog
    }
}
