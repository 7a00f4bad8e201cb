/*
 * A toolbar view with a title and two image buttons. init inflates the layout, reads the title
 * attribute into titleText, and then setContent widens the buttons' touch areas and shows the
 * title. This order matters: setContent copies titleText into the view only once, so parsing must
 * come first. The buttons get an icon and handler only when setLeftButton or setRightButton is
 * called.
 */
package nl.zalnefen.hulpapp.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.extensions.view.increaseClickAreaForMultipleViews

class BasicToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the title only between parseAttributes and setContent. It stays empty when the view is
     * built without attributes or without a title.
     */
    private var titleText = ""

    init {
        inflate(context, R.layout.view_toolbar_basic, this)
        parseAttributes(attrs)
        setContent()
    }

    private fun setContent() {
        increaseClickAreaForMultipleViews(
            listOf(findViewById<ImageView>(R.id.leftButton), findViewById<ImageView>(R.id.rightButton))
        )

        val sectionName = findViewById<TextView>(R.id.sectionTitle)
        sectionName.text = titleText
    }

    /**
     * Sets both the icon and the click handler. Calling it again replaces both, because a view
     * keeps only one click listener.
     */
    fun setLeftButton(drawableRes: Int, handler: () -> Unit) {
        findViewById<ImageView>(R.id.leftButton).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                drawableRes
            )
        )
        findViewById<ImageView>(R.id.leftButton).setOnClickListener { handler() }
    }

    fun setRightButton(drawableRes: Int, handler: () -> Unit) {
        findViewById<ImageView>(R.id.rightButton).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                drawableRes
            )
        )
        findViewById<ImageView>(R.id.rightButton).setOnClickListener { handler() }
    }

    private fun parseAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.BasicToolbar,
                0, 0
            )
            // The title can be given as plain text or as a string resource
            titleText = typedArray.getString(R.styleable.BasicToolbar_title).orEmpty()
            // The same attribute is read again as a resource id, used only when no text came
            // through.
            val titleRes = typedArray.getResourceId(R.styleable.BasicToolbar_title, 0)
            // Recycled once both values have been read; the typed array must not be used after
            // this.
            typedArray.recycle()
            // A resource id of 0 means no resource was given, so the lookup runs only when
            // getString produced nothing and a real id exists.
            if (titleText.isEmpty() && titleRes != 0)
                titleText = context.getString(titleRes)
        }
    }
}
