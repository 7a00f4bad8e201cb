/*
 * A reusable settings row built on ConstraintLayout that reads an icon and a title from XML
 * attributes, inflates view_settings_section into itself, then shows the title in buttonTitle and
 * the icon in icon. The init block's order matters: attributes fill the fields first, inflation
 * must precede setContent so findViewById finds the child views.
 */
package nl.zalnefen.hulpapp.ui.settings

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.extensions.getDrawable
import nl.zalnefen.hulpapp.extensions.getString

class SettingSection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null when no attributes are given; while null, setContent leaves the icon view as the
     * layout defines it.
     */
    private var iconDrawable: Drawable? = null
    /**
     * Empty unless parseAttributes overwrites it from the sectionTitle attribute.
     */
    private var title: String = ""

    init {
        parseAttributes(attrs)
        inflateView()
        setContent()
    }

    private fun setContent() {
        findViewById<TextView>(R.id.buttonTitle).text = title
        iconDrawable?.let { findViewById<ImageView>(R.id.icon).setImageDrawable(it) }
    }

    private fun inflateView() {
        inflate(context, R.layout.view_settings_section, this)
    }

    private fun parseAttributes(attrs: AttributeSet?) {
        // attrs is null when the view is built from code with only a Context, so both fields keep
        // their defaults.
        attrs?.let {
            iconDrawable = it.getDrawable(
                context,
                R.styleable.ButtonSection, R.styleable.ButtonSection_sectionIcon
            )
            title =
                it.getString(
                    context,
                    R.styleable.ButtonSection, R.styleable.ButtonSection_sectionTitle
                )
        }
    }
}
