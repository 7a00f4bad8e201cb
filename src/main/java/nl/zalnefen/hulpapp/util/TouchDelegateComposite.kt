package nl.zalnefen.hulpapp.util

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

/**
 * TouchDelegate that allows for composing member TouchDelegates.
 *
 * NOTE: The current implementation has the following limitations:
 * - no support for gravity of member TouchDelegates
 * - no support for fill-related layout params for member TouchDelegates
 */
class TouchDelegateComposite(view: View) : TouchDelegate(Rect(), view) {
    private val delegates: MutableList<TouchDelegate> = arrayListOf()

    fun addDelegate(delegate: TouchDelegate?) {
        if (delegate != null) {
            delegates.add(delegate)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val oldX = event.x
        val oldY = event.y
        var res = false

        for (delegate in delegates) {
            // A delegate may move the event into its target view's coordinates, so each delegate
            // is given the original position.
            event.setLocation(oldX, oldY) // Reset to original coordinates
            // The delegate is called before the || so that it always runs. Every delegate receives
            // the event, even after another has handled it.
            res = delegate.onTouchEvent(event) || res
        }

        return res
    }
}
