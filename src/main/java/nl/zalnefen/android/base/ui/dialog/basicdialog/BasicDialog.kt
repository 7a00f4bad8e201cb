/*
 * Shows the given section views, in list order, inside the container of the dialog_basic layout.
 * The list is filled before showing and attached in onCreateDialog, after BaseDialog has removed
 * the title.
 */
package nl.zalnefen.android.base.ui.dialog.basicdialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import nl.zalnefen.android.base.R
import nl.zalnefen.android.base.ui.dialog.BaseDialog

class BasicDialog : BaseDialog() {

    private var container: LinearLayout? = null
    private val dialogViews = mutableListOf<View>()

    fun setDialogViews(dialogViews: List<BaseBasicDialogView>) {
        // Clearing first means a second call replaces the sections rather than appending to them.
        this.dialogViews.clear()
        this.dialogViews.addAll(dialogViews)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setContentView(activity!!.layoutInflater.inflate(R.layout.dialog_basic, null))
        // Must be found before setupDialogViews, which adds to it with a non-null assertion.
        container = dialog.findViewById(R.id.dialog_basic_root_view_container)

        setupDialogViews()

        return dialog
    }

    private fun setupDialogViews() {
        for (view in dialogViews) {
            // A dialog shown again is created again, so a view leaves the previous container first.
            (view.parent as? ViewGroup)?.removeView(view)
            container!!.addView(view)
        }
    }

}
