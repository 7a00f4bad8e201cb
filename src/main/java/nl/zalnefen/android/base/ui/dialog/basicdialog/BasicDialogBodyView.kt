/*
 * Provides a text body section; each setText overload finds the text view inflated by build, sets
 * the text and returns this for chaining. Before build the view is not found and the call does
 * nothing.
 */
package nl.zalnefen.android.base.ui.dialog.basicdialog

import android.content.Context
import android.text.SpannableString
import android.widget.TextView
import nl.zalnefen.android.base.R

class BasicDialogBodyView(context: Context) :
    BaseBasicDialogView(context, R.layout.dialog_basic_body_view) {

    fun setText(bodyText: String): BasicDialogBodyView {
        val textView = findViewById<TextView>(R.id.dialog_basic_body_view)

        if (null != textView) {
            textView.text = bodyText
        }

        return this
    }

    /**
     * Takes a SpannableString so styled spans reach the text view.
     */
    fun setText(bodyText: SpannableString): BasicDialogBodyView {
        val textView = findViewById<TextView>(R.id.dialog_basic_body_view)

        if (null != textView) {
            textView.text = bodyText
        }

        return this
    }

}
