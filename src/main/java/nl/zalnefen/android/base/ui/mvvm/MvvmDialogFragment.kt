package nl.zalnefen.android.base.ui.mvvm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import nl.zalnefen.android.base.data.DefaultErrorHandler
import nl.zalnefen.android.base.data.ErrorHandler
import nl.zalnefen.android.base.data.StateDataObserver
import nl.zalnefen.android.base.rx.plusAssign
import nl.zalnefen.android.base.ui.livedata.State
import nl.zalnefen.android.base.ui.loading.DialogLoadingDelegate
import nl.zalnefen.android.base.ui.loading.LoadingDelegate
import nl.zalnefen.android.base.ui.view.debounceClicks

abstract class MvvmDialogFragment : DialogFragment() {
    /**
     * Built on first use. requireContext() throws if that first use happens while the fragment is
     * detached.
     */
    private val errorHandler: ErrorHandler<Exception> by lazy { initErrorHandler() }

    protected open fun initErrorHandler(): ErrorHandler<Exception> {
        return DefaultErrorHandler(requireContext())
    }

    protected fun showDialog(dialogFragment: DialogFragment, tag: String = "") {
        // Hosting the dialog in childFragmentManager ties it to this fragment's lifecycle.
        dialogFragment.show(childFragmentManager, tag)
    }

    protected val disposables = CompositeDisposable()

    /**
     * Default consumer used to handle errors. Will only be used as the error consumer when using a consumer-only subscription. For more control, use the subscribe methods that allow specifying an error consumer.
     * Default prints the stack trace.
     */
    protected var defaultErrorHandler: (Throwable) -> Unit = Throwable::printStackTrace

    /**
     * Loading delegate which is triggered when [beginLoading] or [endLoading] are called.
     * By default this is a [DialogLoadingDelegate].
     */
    private val loadingDelegate: LoadingDelegate by lazy { initLoadingDelegate() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The onBackPressed() (method) in the Activity is only called if this is not handled.
        registerOnBackPressedCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes every subscription but leaves the container usable, so subscriptions
        // added after this point are still accepted.
        clearDisposables()
    }

    private fun registerOnBackPressedCallback() {
        // Passing the fragment as lifecycle owner means the callback receives presses only while
        // the fragment is at least started, and it is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The return value reports whether the press was handled. When it is false, the
                    // callback disables itself while forwarding and is enabled again afterwards,
                    // so later back presses still reach this fragment.
                    isEnabled = onBackPressed()
                    // Forwarding happens only after the callback is disabled, so the dispatcher
                    // moves on to the next enabled callback or the Activity default instead of
                    // calling this callback again.
                    if (!isEnabled) {
                        requireActivity().onBackPressed()
                        isEnabled = true
                    }
                }
            })
    }

    /**
     * Wraps ``this@MvvmDialogFragment`` within a shorthand function.
     */
    protected fun <T> LiveData<T>.observe(consumer: (T) -> Unit) {
        // Bound to the fragment's own lifecycle, so the observer stays registered until the
        // fragment is destroyed.
        observe(this@MvvmDialogFragment, Observer<T> { consumer(it) })
    }

    /**
     * Observe a StateData instance. Using [errorHandler] and [loadingDelegate] for state data.
     */
    protected fun <TValue> LiveData<State<TValue, Exception>>.observeState(consumer: (it: State<TValue, Exception>) -> Boolean) {
        observe(this@MvvmDialogFragment, StateDataObserver(consumer, errorHandler, loadingDelegate))
    }

    /**
     * Clears all previously created disposables.
     */
    private fun clearDisposables() {
        disposables.clear()
    }

    // Observe Observable

    /**
     * Subscribes [consumer] on this [Observable]. Errors will go to [defaultErrorHandler].
     */
    protected fun <T> Observable<T>.observe(consumer: (T) -> Unit) {
        // The handler is read when this is called, so assigning a new defaultErrorHandler later
        // does not affect existing subscriptions.
        disposables += subscribe(consumer, defaultErrorHandler)
    }

    /**
     * Subscribes [consumer] on this [Observable]. Errors will go to [errorConsumer].
     */
    protected fun <T> Observable<T>.observe(consumer: (T) -> Unit, errorConsumer: (Throwable) -> Unit) {
        disposables += subscribe(consumer, errorConsumer)
    }

    // Observe Flowable

    /**
     * Subscribes [consumer] on this [Flowable]. Errors will go to [defaultErrorHandler].
     */
    protected fun <T> Flowable<T>.observe(consumer: (T) -> Unit) {
        disposables += subscribe(consumer, defaultErrorHandler)
    }

    /**
     * Subscribes [consumer] on this [Flowable]. Errors will go to [errorConsumer].
     */
    protected fun <T> Flowable<T>.observe(consumer: (T) -> Unit, errorConsumer: (Throwable) -> Unit) {
        disposables += subscribe(consumer, errorConsumer)
    }

    // Observe Single

    /**
     * Subscribes [consumer] on this [Single]. Errors will go to [defaultErrorHandler].
     */
    protected fun <T> Single<T>.observe(consumer: (T) -> Unit) {
        disposables += subscribe(consumer, defaultErrorHandler)
    }

    /**
     * Subscribes [consumer] on this [Single]. Errors will go to [errorConsumer].
     */
    protected fun <T> Single<T>.observe(consumer: (T) -> Unit, errorConsumer: (Throwable) -> Unit) {
        disposables += subscribe(consumer, errorConsumer)
    }

    // Observe Maybe

    /**
     * Subscribes [consumer] on this [Maybe]. Errors will go to [defaultErrorHandler].
     */
    protected fun <T> Maybe<T>.observe(consumer: (T) -> Unit) {
        disposables += subscribe(consumer, defaultErrorHandler)
    }

    /**
     * Subscribes [consumer] on this [Maybe]. Errors will go to [errorConsumer].
     */
    protected fun <T> Maybe<T>.observe(consumer: (T) -> Unit, errorConsumer: (Throwable) -> Unit) {
        disposables += subscribe(consumer, errorConsumer)
    }

    // Observe Completable

    /**
     * Subscribes [consumer] on this [Completable]. Errors will go to [defaultErrorHandler].
     */
    protected fun Completable.observe(consumer: () -> Unit) {
        disposables += subscribe(consumer, defaultErrorHandler)
    }

    /**
     * Subscribes [consumer] on this [Completable]. Errors will go to [errorConsumer].
     */
    protected fun Completable.observe(consumer: () -> Unit, errorConsumer: (Throwable) -> Unit) {
        disposables += subscribe(consumer, errorConsumer)
    }

    /**
     * Start new Activity of type :T when the view is clicked
     * @param bundleInitializer transform extras for next Activity
     */
    protected inline fun <reified T : Activity> View.opensActivity(noinline bundleInitializer: Bundle.() -> Unit = {}) {
        // This subscription goes into disposables, so click handling stops when onDestroy clears
        // them.
        debounceClicks().observe {
            val activityClass = T::class.java
            startActivity(
                Intent(requireContext(), activityClass).apply {
                    // A freshly built Intent has no extras, so bundleInitializer normally fills a
                    // new Bundle.
                    val bundle = (extras ?: Bundle()).apply(bundleInitializer)
                    putExtras(bundle)
                }
            )
        }
    }

    /**
     * Default initializer for [loadingDelegate].
     * Override this function to use another [LoadingDelegate].
     */
    protected open fun initLoadingDelegate(): LoadingDelegate {
        // Built lazily on the first begin/end call. parentFragmentManager throws if the fragment
        // is not yet associated with a manager.
        return DialogLoadingDelegate(parentFragmentManager)
    }

    /**
     * The active [LoadingDelegate] will begin loading.
     * For the [DialogLoadingDelegate] (default), this means show a dialog.
     *
     */
    fun beginLoading() {
        loadingDelegate.beginLoading()
    }

    /**
     * The active [LoadingDelegate] will end loading.
     * For the [DialogLoadingDelegate] (default), this means dismiss the dialog.
     */
    fun endLoading() {
        loadingDelegate.endLoading()
    }

    /**
     * Override if you want to handle back presses in-fragments.
     * You can then determine that your fragment won't handle it and let
     * it continue. If you return `true` the back press is considered [isEnabled].
     *
     * See [OnBackPressedCallback.isEnabled] for more info.
     *
     * @return Default returns false, override to handle if needed.
     */
    protected open fun onBackPressed(): Boolean {
        return false
    }
}
