package nl.zalnefen.hulpapp.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A spacer view to create space for the status bar above the screen.
 * Use this when you have UI elements that are not FitSystemInsets enabled
 * but you want to keep them below the status bar.
 */
class StatusBarSafetyView : FrameLayout {

    /**
     * Resolved once, on first measure, and cached for the life of the view; it falls back to 0
     * when the platform defines no such dimension.
     */
    private val statusBarHeightLazy: Lazy<Int> = lazy {
        val resourceId: Int =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the name is not found, so a non-positive id means no status
        // bar height is available.
        if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, statusBarHeight)
        setMeasuredDimension(widthMeasureSpec, statusBarHeight)
    }

    private val statusBarHeight get() = statusBarHeightLazy.value
}
