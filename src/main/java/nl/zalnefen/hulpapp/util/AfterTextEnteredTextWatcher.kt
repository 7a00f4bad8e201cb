/*
 * Waits for the first non-empty text. From then on it forwards every change to
 * onEnteredTextChanged, including changes that clear the field.
 */
package nl.zalnefen.hulpapp.util

open class AfterTextEnteredTextWatcher : DefaultTextWatcher() {

	/**
	 * Set only to true here, never reset by this class.
	 */
	var isTextEntered = false

	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
		if (s != null && s.isNotEmpty()) {
			isTextEntered = true
		}
		if (isTextEntered) {
			this.onEnteredTextChanged(s, start, before, count)
		}
	}

	open fun onEnteredTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
