/*
 * Shows a dialog title: inflates the basic title layout, and each setter writes plain or styled
 * text into its TextView, returning the view so calls chain.
 */
package nl.zalnefen.android.base.ui.dialog.basicdialog

import android.content.Context
import android.text.SpannableString
import android.widget.TextView
import nl.zalnefen.android.base.R

class BasicDialogTitleView(context: Context) : BaseBasicDialogView(context, R.layout.dialog_basic_title_view) {
    fun setTitle(title: String): BasicDialogTitleView {
        findViewById<TextView>(R.id.dialog_basic_title_view)?.text = title

        return this
    }

    fun setTitle(title: SpannableString): BasicDialogTitleView {
        findViewById<TextView>(R.id.dialog_basic_title_view).text = title

        return this
    }

}
