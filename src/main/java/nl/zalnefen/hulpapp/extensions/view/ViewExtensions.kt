package nl.zalnefen.hulpapp.extensions.view

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.zalnefen.android.base.ui.view.debounceClicks
import nl.zalnefen.hulpapp.extensions.toPx
import nl.zalnefen.hulpapp.util.TouchDelegateComposite

private const val DEFAULT_DEBOUNCE_MS = 300L
private const val DEFAULT_CLICK_AREA_INCREASE_IN_DP = 24

/**
 * Function to keep track of a debounce
 *
 * The default debounce time is 300ms, if you whish to overwrite the default behaviour you can
 * provide another duration in the duration param.
 *
 * This will return the destination function that will be executed after the delay
 *
 * Each new call cancels the pending one, so only the last call within the duration triggers the destination function
 */
fun <T> debounce(
    scope: CoroutineScope,
    duration: Long = DEFAULT_DEBOUNCE_MS,
    destinationFunction: (T) -> Unit
): (T) -> Unit {
    // Shared by every call of the returned function, so cancelling it drops the earlier pending
    // call.
    var debounceJob: Job? = null

    return { parameter: T ->
        debounceJob?.cancel()

        debounceJob = scope.launch {
            delay(duration)
            destinationFunction(parameter)
        }
    }
}

/**
 * This function creates a throttled API call that only triggers the
 * given [destinationFunction] if the [duration] is exceeded since the last function call
 *
 */
fun <T> throttle(
    scope: CoroutineScope,
    duration: Long = DEFAULT_DEBOUNCE_MS,
    destinationFunction: (T) -> Unit
): (T) -> Unit {

    // Starting at 0 lets the first call always run.
    var nextTime = 0L

    return { parameter: T ->

        val now = System.currentTimeMillis()

        // With a 300ms duration, a call at 1000 runs and sets the next allowed time to 1300; a
        // call at 1200 is dropped.
        if (now >= nextTime){
            nextTime = now + duration
            destinationFunction(parameter)
        }
    }
}

/**
 * View.clicks() extension that executes the given destinationFunction if the user has clicked the view
 *
 * This function is throttled, so only triggers if the time exceeds the given [duration]
 *
 */
fun View.clicks(
    scope: CoroutineScope,
    duration: Long = DEFAULT_DEBOUNCE_MS,
    destinationFunction: (View) -> Unit
) {

    // Created once per listener, so each view keeps its own throttle window.
    val throttledClickCall = throttle<View>(scope, duration, destinationFunction)

    setOnClickListener {
        throttledClickCall(it)
    }
}
/**
 * [throttleTimeInMs] The timeframe to disable clicking
 * Note: Debounce fix the problem if you spammed a lot
 *
 */
fun List<View>.throttleClicks(throttleTimeInMs: Long = DEFAULT_DEBOUNCE_MS): Observable<Unit> =
    Observable.just(this)
        .flatMapIterable { it }
        .flatMap { it.debounceClicks(throttleTimeInMs) }

/**
 * Use this function to increase the click area for a [View].
 * It's best to specify where you want to increase the click area with the individual sides.
 * For example, if a chip only responds to text clicks but you want the whole chip to be clickable
 * then you might want to increase the bottom part.
 * The default behaviour increases all sides with a 24.dp
 */
fun View.increaseClickArea(
    top: Int = DEFAULT_CLICK_AREA_INCREASE_IN_DP,
    bottom: Int = DEFAULT_CLICK_AREA_INCREASE_IN_DP,
    start: Int = DEFAULT_CLICK_AREA_INCREASE_IN_DP,
    end: Int = DEFAULT_CLICK_AREA_INCREASE_IN_DP
) {
    // Requires the view to have a View parent; the cast throws otherwise.
    val parent = this.parent as View
    // Posted so the hit rect is read after layout, in the parent's coordinates; read earlier it
    // can still be empty.
    parent.post {
        val increasedClickArea = Rect()
        this.getHitRect(increasedClickArea)

        // Sides are given in dp and converted to px; top and left shrink to grow outward, e.g.
        // 24dp at density 2 moves each edge 48px.
        increasedClickArea.top -= top.toPx()
        increasedClickArea.bottom += bottom.toPx()
        increasedClickArea.left -= start.toPx()
        increasedClickArea.right += end.toPx()

        // A view holds only one touch delegate, so a later call for a sibling under the same
        // parent replaces this one; use increaseClickAreaForMultipleViews for several children.
        parent.touchDelegate = TouchDelegate(increasedClickArea, this)
    }
}

/**
 * Use this function to increase the click area for multiple views which are hard to click.
 * The touch delegate is set on this [View], which should be the parent of the given views,
 * so that each of them gets its own increased click area.
 *
 * It's best to specify where you want to increase the click area with the individual sides.
 * The default behaviour increases all sides with a 24.dp
 */
fun View.increaseClickAreaForMultipleViews(
    hardToClickViews: List<View>,
    top: Int = DEFAULT_CLICK_AREA_INCREASE_IN_DP,
    bottom: Int = DEFAULT_CLICK_AREA_INCREASE_IN_DP,
    start: Int = DEFAULT_CLICK_AREA_INCREASE_IN_DP,
    end: Int = DEFAULT_CLICK_AREA_INCREASE_IN_DP
) {
    this.post {
        val touchDelegate = TouchDelegateComposite(this)
        hardToClickViews.forEach {
            Rect().also { delegateArea ->
                it.getHitRect(delegateArea)
                // getHitRect gives bounds relative to the direct parent, so each view must be a
                // direct child of this view.
                delegateArea.top -= top.toPx()
                delegateArea.bottom += bottom.toPx()
                delegateArea.left -= start.toPx()
                delegateArea.right += end.toPx()
                touchDelegate.addDelegate(TouchDelegate(delegateArea, it))
            }
        }

        // Sets this TouchDelegate on the parent view, such that touches within the touch
        // delegate bounds are routed to the children.
        this.touchDelegate = touchDelegate
    }
}
