/*
 * Inflates the tutorial dialog layout into itself, asks for a full-screen layout, and passes taps
 * on its OK button to onOkClick, which the owner sets after construction.
 */
package nl.zalnefen.hulpapp.ui.home.incognito

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import nl.zalnefen.hulpapp.R

class IncognitoOverlayView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  var onOkClick: () -> Unit = {}

  init {
    inflate(context, R.layout.view_tutorial_dialog, this)
    setupView()
  }

  private fun setupView() {
    // The view layout will take the whole screen
    @Suppress("DEPRECATION")
    this.systemUiVisibility = SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    setButtonListener()
  }

  private fun setButtonListener() {
    // The lambda reads onOkClick when the button is tapped, so a handler set after init still
    // runs.
    findViewById<Button>(R.id.okButton).setOnClickListener { onOkClick() }
  }
}
