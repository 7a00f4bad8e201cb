/*
 * Wraps a titled text field in a compound view that switches to an error look while its text is
 * empty. The constructor inflates the layout, reads title, hint and input type from XML
 * attributes, applies them and then attaches a watcher. After that, each entered change toggles
 * the error look based on the current text and forwards the new text to textChanged. Every read
 * and write goes through the inner EditText, looked up by id each time.
 */
package nl.zalnefen.hulpapp.ui.widget.edittext

import android.content.Context
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.extensions.getString
import nl.zalnefen.hulpapp.util.AfterTextEnteredTextWatcher

class ErrorEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 0 means no input type came from XML, so the EditText keeps the type from its layout.
     */
    private var inputType = 0

    /**
     * Called after the error look is updated, with the entered text; does nothing by default.
     */
    var textChanged: (String) -> Unit = { }

    private val textWatcher = object : AfterTextEnteredTextWatcher() {
        override fun onEnteredTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Checks the field's whole current text rather than the change, so clearing the field
            // shows the error and typing any character removes it.
            if (text.isNotEmpty()) removeErrorState() else showErrorState()
            textChanged.invoke(s.toString())
        }
    }

    private var titleText = ""
    private var hintText = ""

    /**
     * Attributes must be parsed before setContent applies them.
     */
    init {
        inflate(context, R.layout.view_error_edittext, this)
        parseAttributes(attrs)
        setContent()
        findViewById<EditText>(R.id.editText).addTextChangedListener(textWatcher)
    }

    /**
     * Swaps the background and puts the error icon on the right side.
     */
    fun showErrorState() {
        findViewById<EditText>(R.id.editText).background =
            ResourcesCompat.getDrawable(resources, R.drawable.bg_edit_text_error, null)
        findViewById<EditText>(R.id.editText).setCompoundDrawablesWithIntrinsicBounds(
            0, 0, R.drawable.ic_edittext_error, 0
        )
    }

    fun removeErrorState() {
        findViewById<EditText>(R.id.editText).background =
            ResourcesCompat.getDrawable(resources, R.drawable.bg_edit_text_default, null)
        // All zeros clear the icon that showErrorState set.
        findViewById<EditText>(R.id.editText).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    var text: String
        get() {
            return findViewById<EditText>(R.id.editText).text.toString()
        }
        set(value) {
            findViewById<EditText>(R.id.editText).setText(value)
        }

    private fun setContent() {
        findViewById<TextView>(R.id.editTextTitle).text = titleText
        findViewById<EditText>(R.id.editText).hint = hintText
        if (inputType != 0) findViewById<EditText>(R.id.editText).inputType = inputType
        // Only the exact value text|textPassword turns on masking; any extra flag makes the
        // comparison fail.
        if (inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            findViewById<EditText>(R.id.editText).transformationMethod =
                PasswordTransformationMethod()
        }
    }

    private fun parseAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            context.theme
                .obtainStyledAttributes(attrs, R.styleable.ErrorEditText, 0, 0)
                .apply {
                    // Title and hint come from the getString extension on the AttributeSet, while
                    // inputType is taken from the typed array and defaults to 0.
                    titleText = attrs.getString(context, R.styleable.ErrorEditText, R.styleable.ErrorEditText_titleText)
                    hintText = attrs.getString(context, R.styleable.ErrorEditText, R.styleable.ErrorEditText_hintText)
                    inputType = getInt(R.styleable.ErrorEditText_android_inputType, 0)
                    // Recycled only after every value has been read.
                    recycle()
                }
        }
    }

    /**
     * Lets callers change masking after construction.
     */
    fun setTransformationMethod(passwordTransformationMethod: PasswordTransformationMethod) {
        findViewById<EditText>(R.id.editText).transformationMethod = passwordTransformationMethod
    }
}
