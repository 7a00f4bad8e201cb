/*
 * Serves as the base for sections stacked in a BasicDialog: each carries its layout and a
 * reference to the dialog that click handlers pass on. The build extension inflates that layout
 * into the view and returns it typed, so setters chain after it.
 */
package nl.zalnefen.android.base.ui.dialog.basicdialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

abstract class BaseBasicDialogView(context: Context, @LayoutRes val layoutRes: Int) :
    FrameLayout(context) {

    var dialog: BasicDialog? = null

}

/**
 * Inflates the view's layout into the view itself.
 */
inline fun <T : BaseBasicDialogView> T.build(): T {
    LayoutInflater.from(context).inflate(layoutRes, this)

    return this
}
