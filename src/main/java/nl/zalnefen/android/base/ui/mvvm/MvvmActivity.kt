/*
 * Base activity that connects a ViewModel's LiveData and Rx streams to the activity, swaps
 * fragments into one container and decides what back does. LiveData observers use this activity as
 * lifecycle owner. Every Rx subscription made through the observe helpers goes into one
 * CompositeDisposable that is disposed in onDestroy. State streams pass through StateDataObserver,
 * which shares the lazily created error handler and loading delegate with beginLoading and
 * endLoading. Back pops the fragment back stack first, and only when it is empty confirms exit or
 * finishes.
 */
package nl.zalnefen.android.base.ui.mvvm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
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
import nl.zalnefen.android.base.R
import nl.zalnefen.android.base.data.DefaultErrorHandler
import nl.zalnefen.android.base.data.ErrorHandler
import nl.zalnefen.android.base.data.StateDataObserver
import nl.zalnefen.android.base.ui.livedata.State
import nl.zalnefen.android.base.ui.loading.DialogLoadingDelegate
import nl.zalnefen.android.base.ui.loading.LoadingDelegate
import nl.zalnefen.android.base.ui.view.debounceClicks

/**
 * Simple [AppCompatActivity] that uses [Observable]s and [LiveData] to communicate with its ViewModel.
 * Supports
 * - default setup of loading dialogs and error handling
 * - replacing fragments
 * - launching other activities
 * - simple handling of back press depending on back stack
 *
 * Keep in mind that (rx)subscriptions are disposed upon destroying of the activity.
 */
abstract class MvvmActivity : AppCompatActivity {

    constructor() : super()

    constructor(layoutRes: Int) : super(layoutRes)

    protected open val shouldShowExitConfirmation: Boolean = false
    /**
     * Shared by all Rx observe helpers; once disposed, any subscription added later is disposed
     * right away instead of kept.
     */
    protected val disposables = CompositeDisposable()
    /**
     * Read when each single-argument observe call subscribes, so reassigning it affects only later
     * subscriptions.
     */
    protected var defaultErrorHandler: (Throwable) -> Unit = Throwable::printStackTrace
    /**
     * Lazy, so initErrorHandler and initLoadingDelegate run on first use rather than while the
     * base class is constructed, when subclass fields are not yet set.
     */
    private val errorHandler by lazy { initErrorHandler() }
    private val loadingDelegate by lazy { initLoadingDelegate() }
    /**
     * The value -1 means no container; goToFragment throws until a subclass overrides this.
     */
    protected open val fragmentContainerId = -1

    protected open fun initErrorHandler(): ErrorHandler<Exception> {
        return DefaultErrorHandler(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null only on a fresh launch, not on recreation, so onFirstCreate can add initial
        // fragments without duplicating those the system restores.
        if (savedInstanceState == null) {
            onFirstCreate()
        }
        // Tied to this activity's lifecycle, so the dispatcher drops it when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, popFragmentOnBackPressedCallback)
    }

    fun goToFragment(fragment: Fragment, addToBackStack: Boolean = true, tag: String = "", backStackName: String? = null) {
        if (fragmentContainerId == -1) {
            throw IllegalStateException("fragmentContainerId is not overridden")
        }
        supportFragmentManager.beginTransaction().run {
            // Replaces whatever fragment is in the container; with addToBackStack false, back will
            // not bring the old one back.
            replace(fragmentContainerId, fragment, tag)
            if (addToBackStack) addToBackStack(backStackName)
            // Asynchronous commit; the fragment is not attached when this method returns.
            commit()
        }
    }

    fun showDialog(dialogFragment: DialogFragment, tag: String = "") {
        dialogFragment.show(supportFragmentManager, tag)
    }

    protected val popFragmentOnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val backstackCount = supportFragmentManager.backStackEntryCount
            when {
                // Example: with two entries, the first back leaves one, the second leaves none,
                // and the third confirms or finishes.
                backstackCount >= 1 -> supportFragmentManager.popBackStack()
                shouldShowExitConfirmation -> showExitConfirmation()
                else -> finish()
            }
        }
    }

    protected open fun showExitConfirmation() {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.exit_confirmation_dialog_message, getString(R.string.app_name)))
            .setPositiveButton(android.R.string.yes) { _, _ -> finish() }
            .setNegativeButton(android.R.string.no) { dialogInterface, _ -> dialogInterface.dismiss() }
            .show()
    }

    protected open fun onFirstCreate() {}

    override fun onDestroy() {
        super.onDestroy()
        // Stops all Rx callbacks so they cannot touch a destroyed activity.
        disposables.dispose()
    }

    protected fun <T> LiveData<T>.observe(consumer: (T) -> Unit) {
        // Delivers values only while the activity is at least started and removes itself on
        // destroy.
        observe(this@MvvmActivity, Observer { consumer(it) })
    }

    /**
     * Renamed for the JVM so it does not clash with the extension above, which takes the same
     * parameters.
     */
    @JvmName("observeLiveData")
    protected fun <T> observe(liveData: LiveData<T>, consumer: (T) -> Unit) = liveData.observe(consumer)

    protected fun <TValue> LiveData<State<TValue, Exception>>.observeState(consumer: (State<TValue, Exception>) -> Boolean) {
        // The first state observed creates the shared error handler and loading delegate.
        observe(this@MvvmActivity, StateDataObserver(consumer, errorHandler, loadingDelegate))
    }

    protected fun <T> Observable<T>.observe(consumer: (T) -> Unit) {
        // No scheduler is applied, so the consumer runs on whatever thread the stream emits on.
        disposables.add(subscribe({ consumer(it) }, defaultErrorHandler))
    }

    protected fun <T> Observable<T>.observe(consumer: (T) -> Unit, errorConsumer: (Throwable) -> Unit) {
        disposables.add(subscribe({ consumer(it) }, { errorConsumer(it) }))
    }

    protected fun <T> Flowable<T>.observe(consumer: (T) -> Unit) {
        disposables.add(subscribe({ consumer(it) }, defaultErrorHandler))
    }

    protected fun <T> Flowable<T>.observe(consumer: (T) -> Unit, errorConsumer: (Throwable) -> Unit) {
        disposables.add(subscribe({ consumer(it) }, { errorConsumer(it) }))
    }

    protected fun <T> Single<T>.observe(consumer: (T) -> Unit) {
        disposables.add(subscribe({ consumer(it) }, defaultErrorHandler))
    }

    protected fun <T> Single<T>.observe(consumer: (T) -> Unit, errorConsumer: (Throwable) -> Unit) {
        disposables.add(subscribe({ consumer(it) }, { errorConsumer(it) }))
    }

    protected fun <T> Maybe<T>.observe(consumer: (T) -> Unit) {
        disposables.add(subscribe({ consumer(it) }, defaultErrorHandler))
    }

    protected fun <T> Maybe<T>.observe(consumer: (T) -> Unit, errorConsumer: (Throwable) -> Unit) {
        disposables.add(subscribe({ consumer(it) }, { errorConsumer(it) }))
    }

    protected fun Completable.observe(consumer: () -> Unit) {
        disposables.add(subscribe({ consumer() }, defaultErrorHandler))
    }

    protected fun Completable.observe(consumer: () -> Unit, errorConsumer: (Throwable) -> Unit) {
        disposables.add(subscribe({ consumer() }, { errorConsumer(it) }))
    }

    /**
     * Reified so T's class can be named at run time; noinline because the initializer is captured
     * by the click lambda.
     */
    protected inline fun <reified T : Activity> View.opensActivity(noinline bundleInitializer: (Bundle) -> Unit = {}) {
        // The click subscription joins disposables, so clicks stop opening activities once this
        // activity is destroyed.
        debounceClicks().observe {
            Intent(this@MvvmActivity, T::class.java).run {
                // A new Intent has no extras, so a fresh Bundle is filled and attached.
                val bundle = extras ?: Bundle()
                bundleInitializer(bundle)
                putExtras(bundle)
                startActivity(this)
            }
        }
    }

    /**
     * Dismissing and showing dialogs goes through this activity's fragment manager.
     */
    protected open fun initLoadingDelegate(): LoadingDelegate {
        return DialogLoadingDelegate(supportFragmentManager)
    }

    fun beginLoading() {
        loadingDelegate.beginLoading()
    }

    fun endLoading() {
        loadingDelegate.endLoading()
    }
}
