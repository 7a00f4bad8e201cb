/*
 * Renders one language entry as a flag and a name in an inflated layout. bind resets the image,
 * text, colour and activated state from the model on every call, so one row can be bound again
 * with a different model.
 */
package nl.zalnefen.hulpapp.ui.widget.spinner.chooselanguage

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import nl.zalnefen.hulpapp.R

class ChooseLanguageRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_language_row, this)
    }

    fun bind(chooseLanguageModel: ChooseLanguageModel) {
        val flag = ResourcesCompat.getDrawable(resources, chooseLanguageModel.supportedLanguage.flagDrawableId, null)
        findViewById<ImageView>(R.id.languageFlag).setImageDrawable(flag)
        findViewById<TextView>(R.id.languageName).text = context.getString(chooseLanguageModel.supportedLanguage.languageNameRes)

        // Selected rows use grey_text and all others use light_grey_text. The flag's activated
        // state follows the same flag, so state-based drawables can react to it.
        val textColor = ResourcesCompat.getColor(resources, if(chooseLanguageModel.isSelected) R.color.grey_text else R.color.light_grey_text, null)
        findViewById<TextView>(R.id.languageName).setTextColor(textColor)
        findViewById<ImageView>(R.id.languageFlag).isActivated = chooseLanguageModel.isSelected
    }
}
