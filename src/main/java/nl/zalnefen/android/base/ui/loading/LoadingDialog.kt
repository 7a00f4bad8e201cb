/*
 * Dialog fragment that shows the loader layout, cannot be dismissed by the user, and offers a show
 * call with a fixed tag.
 */
package nl.zalnefen.android.base.ui.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import nl.zalnefen.android.base.R
import nl.zalnefen.android.base.ui.dialog.BaseDialog

class LoadingDialog : BaseDialog() {
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Set on every view creation, so back presses and outside taps never close the loader.
		isCancelable = false
		return inflater.inflate(R.layout.view_loader, container)
	}

	fun show(manager: FragmentManager) {
		super.show(manager, "LOADER_DIALOG")
	}
}
