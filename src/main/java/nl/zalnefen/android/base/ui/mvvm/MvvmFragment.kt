package nl.zalnefen.android.base.ui.mvvm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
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

/**
 * Base [Fragment] implementation that handles [State] of data [LiveData]
 * and allows for easier flow handling of disposables
 * and fragment open/close methods etc.
 */
abstract class MvvmFragment : Fragment {

  constructor()
  constructor(@LayoutRes layoutRes: Int) : super(layoutRes)

  protected open fun initErrorHandler(): ErrorHandler<Exception> = DefaultErrorHandler(requireContext())
  /**
   * Lazy because requireContext() throws before attach. The first error emission must arrive while
   * the fragment is attached.
   */
  private val errorHandler: ErrorHandler<Exception> by lazy { initErrorHandler() }
  protected val disposables = CompositeDisposable()
  /**
   * The value is read when each observe call subscribes, so reassigning it only affects later
   * subscriptions.
   */
  protected var defaultErrorHandler: (Throwable) -> Unit = Throwable::printStackTrace

  /**
   * Lazy because parentFragmentManager is only available once the fragment is attached.
   */
  private val loadingDelegate: LoadingDelegate by lazy { initLoadingDelegate() }

  protected fun showDialog(dialogFragment: DialogFragment, tag: String = "") {
    dialogFragment.show(childFragmentManager, tag)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    registerOnBackPressedCallback()
  }

  override fun onDestroy() {
    super.onDestroy()
    // clear() disposes every subscription added by the observe helpers but leaves the composite
    // usable for later additions.
    clearDisposables()
  }

  private fun registerOnBackPressedCallback() {
    val activity = requireActivity()
    // Passing the fragment as lifecycle owner removes the callback when the fragment is destroyed.
    // Each onAttach registers a new one.
    activity.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        // onBackPressed() returning false disables this callback, so the activity's dispatch below
        // skips it and reaches the next handler. It is enabled again for the next press.
        isEnabled = onBackPressed()
        if (!isEnabled) {
          requireActivity().onBackPressed()
          isEnabled = true
        }
      }
    })
  }

  /**
   * Convenience for livedata.observe(this, ...)
   */
  protected fun <T> LiveData<T>.observe(consumer: (T) -> Unit) {
    // The fragment, not its view, is the lifecycle owner, so observers stay registered until the
    // fragment itself is destroyed.
    this.observe(this@MvvmFragment, Observer<T> { consumer(it) })
  }

  @JvmName("observeLiveData")
  protected fun <T> observe(liveData: LiveData<T>, consumer: (T) -> Unit) = liveData.observe(consumer)

  /**
   * Override this to handle back presses
   */
  protected open fun onBackPressed(): Boolean = false

  /**
   * Handles the shared logic for [State.LOADING] and [State.ERROR] :
   *
   *  - [State.LOADING]: Starts the [beginLoading] progress dialog.
   *  - [State.ERROR]: Stops the [endLoading] progress dialog and delegates to [ErrorHandler].
   *  - [State.SUCCESS]: Stops the [endLoading] progress dialog and delegates to the received consumer.
   *
   * Use [consumer] to handle data for each state.
   * if the consumer returns false then the standard [State.ERROR] handling will have been done
   */
  protected fun <TValue> LiveData<State<TValue, Exception>>.observeState(consumer: (State<TValue, Exception>) -> Boolean) {
    // This resolves errorHandler and loadingDelegate, so observeState must only be called after
    // onAttach.
    this.observe(this@MvvmFragment, StateDataObserver(consumer, errorHandler, loadingDelegate))
  }

  @JvmName("observeLiveDataState")
  protected fun <TValue> observeState(liveData: LiveData<State<TValue, Exception>>, consumer: (State<TValue, Exception>) -> Boolean) =
    liveData.observeState(consumer)

  private fun clearDisposables() {
    disposables.clear()
  }

  protected open fun initLoadingDelegate(): LoadingDelegate = DialogLoadingDelegate(parentFragmentManager)

  /**
   * Call this when you start loading data that you observe.
   * It will stop after the next emission of said data.
   */
  fun beginLoading() {
    loadingDelegate.beginLoading()
  }

  /**
   * Call this when you start loading data that you observe,
   * but it has ended prematurely and you won't receive any more emissions.
   */
  fun endLoading() {
    loadingDelegate.endLoading()
  }

  //region helper extension functions for rx

  protected fun <T : Any> Observable<T>.observe(consumer: (T) -> Unit) {
    disposables += subscribe(consumer, defaultErrorHandler)
  }

  @JvmName("observeObservable")
  protected fun <T : Any> observe(observable: Observable<T>, consumer: (T) -> Unit) = observable.observe(consumer)

  protected fun <T : Any> Observable<T>.observe(consumer: (T) -> Unit, errorConsumer: (Throwable) -> Unit) {
    disposables += subscribe(consumer, errorConsumer)
  }

  protected fun <T : Any> Flowable<T>.observe(consumer: (T) -> Unit) {
    disposables += subscribe(consumer, defaultErrorHandler)
  }

  protected fun <T : Any> Flowable<T>.observe(consumer: (T) -> Unit, errorConsumer: (Throwable) -> Unit) {
    disposables += subscribe(consumer, errorConsumer)
  }

  protected fun <T : Any> Single<T>.observe(consumer: (T) -> Unit) {
    disposables += subscribe(consumer, defaultErrorHandler)
  }

  protected fun <T : Any> Single<T>.observe(consumer: (T) -> Unit, errorConsumer: (Throwable) -> Unit) {
    disposables += subscribe(consumer, errorConsumer)
  }

  protected fun <T : Any> Maybe<T>.observe(consumer: (T) -> Unit) {
    disposables += subscribe(consumer, defaultErrorHandler)
  }

  protected fun <T : Any> Maybe<T>.observe(consumer: (T) -> Unit, errorConsumer: (Throwable) -> Unit) {
    disposables += subscribe(consumer, errorConsumer)
  }

  protected fun Completable.observe(consumer: () -> Unit) {
    disposables += subscribe(consumer, defaultErrorHandler)
  }

  protected fun Completable.observe(consumer: () -> Unit, errorConsumer: (Throwable) -> Unit) {
    disposables += subscribe(consumer, errorConsumer)
  }

  //endregion

  //region open/close activity helpers

  protected inline fun <reified T : Activity> View.opensActivity(noinline bundleInitializer: Bundle.() -> Unit = {}) {
    // The click subscription goes into disposables and lives until onDestroy, with debounced
    // clicks each starting the activity.
    debounceClicks().observe {
      startActivity(Intent(requireContext(), T::class.java).apply {
        // A newly built Intent has no extras, so this always starts from an empty Bundle.
        val bundle = extras ?: Bundle()
        bundleInitializer(bundle)
        putExtras(bundle)
      })
    }
  }

  //endregion

}
