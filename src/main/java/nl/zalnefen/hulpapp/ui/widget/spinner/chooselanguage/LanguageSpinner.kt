/*
 * A compact language picker button. On click it switches to its selected look and then runs the
 * openChooseLanguagePopup callback. setLanguagePreference shows a language's abbreviated name in
 * upper case. Nothing here returns the button to its unselected look, so the caller must call
 * updateButtonStyle(false), for example when the popup closes.
 */
package nl.zalnefen.hulpapp.ui.widget.spinner.chooselanguage

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import nl.zalnefen.hulpapp.R
import java.util.Locale

class LanguageSpinner @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

	/**
	 * Defaults to a no-op, so a click before a caller assigns it only changes the style.
	 */
	var openChooseLanguagePopup: () -> Unit = {}

	init {
		// Inflating the layout into this view must happen first, because every other method looks
		// up child views by id.
		inflate(context, R.layout.view_language_spinner, this)
		initClickListener()
	}

	fun setLanguagePreference(userPreference: SupportedLanguage) {
		val languageName = context.getString(userPreference.languageNameAbbreviatedRes)
			.uppercase(Locale.getDefault())

		findViewById<TextView>(R.id.selectLanguage).text = languageName
	}

	private fun initClickListener() {
		this.setOnClickListener {
			// The selected style is applied before the callback, so the popup opens over a button
			// that already shows the up arrow.
			updateButtonStyle(true)
			openChooseLanguagePopup()
		}
	}

	/**
	 * Changes the background, text colour and arrow together. Selected gives a white background,
	 * black text and an up arrow. Unselected gives a transparent rounded background, white text
	 * and a down arrow.
	 */
	fun updateButtonStyle(isSelected: Boolean) {
		background = ResourcesCompat.getDrawable(
			resources,
			if (isSelected) R.drawable.bg_button_white else R.drawable.bg_button_transparent_rounded,
			null
		)

		findViewById<TextView>(R.id.selectLanguage).setTextColor(
			ResourcesCompat.getColor(
				resources,
				if (isSelected) R.color.black else R.color.white,
				null
			)
		)

		findViewById<ImageView>(R.id.collapseIcon).setImageDrawable(
			ResourcesCompat.getDrawable(
				resources,
				if (isSelected)
					R.drawable.ic_baseline_arrow_drop_up_black
				else
					R.drawable.ic_baseline_arrow_drop_down_white,
				null
			)
		)
	}
}
