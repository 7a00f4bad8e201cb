/*
 * A reusable home-screen section button that reads an icon and a title from XML attributes and
 * shows them in an inflated child layout. The constructor reads the attributes into two fields,
 * inflates the layout into itself, and then copies the fields into the child views.
 */
package nl.zalnefen.hulpapp.ui.home

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.extensions.getDrawable
import nl.zalnefen.hulpapp.extensions.getString

class HomeButton
@JvmOverloads
constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

	private var title: String = ""
	private var iconDrawable: Drawable? = null

	// The order matters: the fields must be parsed before setContent reads them, and the layout
	// must be inflated before its views can be found.
	init {
		parseAttributes(attrs)
		inflate(context, R.layout.view_home_button, this)
		setContent()
	}

	private fun setContent() {
		// When no icon attribute is given, the image view keeps whatever the layout defines.
		iconDrawable?.let { findViewById<ImageView>(R.id.icon).setImageDrawable(it) }
		findViewById<TextView>(R.id.buttonTitle).apply {
			text = title
		}
	}

	// Index 0 of ButtonSection holds the icon, index 1 the title
	private fun parseAttributes(attrs: AttributeSet?) {
		// With null attrs, as when built from code, the title stays empty and no icon is set.
		attrs?.let {
			iconDrawable = it.getDrawable(context, R.styleable.ButtonSection, R.styleable.ButtonSection_sectionIcon)
			title = it.getString(context, R.styleable.ButtonSection, R.styleable.ButtonSection_sectionTitle)
		}
	}
}
