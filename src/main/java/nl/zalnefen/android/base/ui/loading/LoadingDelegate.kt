package nl.zalnefen.android.base.ui.loading

/**
 * Delegate for loading task
 */
interface LoadingDelegate {
	/**
	 * Mark loading task as started
	 */
	fun beginLoading()

	/**
	 * Mark loading task as ended
	 */
	fun endLoading()
}
