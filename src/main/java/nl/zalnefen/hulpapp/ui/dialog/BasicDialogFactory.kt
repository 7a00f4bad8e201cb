/*
 * Builds a themed confirmation dialog for logging out. Confirming runs the caller's listener, and
 * cancelling only dismisses the dialog.
 */
package nl.zalnefen.hulpapp.ui.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import javax.inject.Inject
import nl.zalnefen.hulpapp.R

class BasicDialogFactory @Inject constructor() {

	fun buildLogoutDialog(context: Context, confirmedListener: () -> Unit): AlertDialog {
		return AlertDialog.Builder(context, R.style.AlertDialogTheme)
			.setTitle(R.string.dialog_logout_title)
			.setMessage(R.string.dialog_logout_description)
			.setPositiveButton(R.string.dialog_logout_confirm) { _, _ -> confirmedListener() }
			.setNegativeButton(R.string.dialog_logout_cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
			.create()
	}
}
