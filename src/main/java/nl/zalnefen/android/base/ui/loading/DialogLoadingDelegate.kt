package nl.zalnefen.android.base.ui.loading

import androidx.fragment.app.FragmentManager
import java.util.concurrent.atomic.AtomicInteger

/**
 * Implementation of [LoadingDelegate] that shows a loading dialog
 *
 * @constructor creates a new delegate for the given [FragmentManager] to
 * display the dialog in
 */
class DialogLoadingDelegate(
	private val mFragmentManager: FragmentManager
) : LoadingDelegate {

	private val mLoadingCounter = AtomicInteger()
	private val mLoadingDialog: LoadingDialog = LoadingDialog().apply {
		isCancelable = false
	}

	override fun beginLoading() {
		// Only the first of overlapping loading tasks shows the dialog; later calls only raise the
		// count.
		if (mLoadingCounter.getAndIncrement() == 0) {
			mLoadingDialog.show(mFragmentManager, "dialog_loading_delegate")
		}
	}

	override fun endLoading() {
		// The dialog stays until every begun task has ended.
		if (mLoadingCounter.decrementAndGet() == 0) {
			mLoadingDialog.dismiss()
		}
	}
}
