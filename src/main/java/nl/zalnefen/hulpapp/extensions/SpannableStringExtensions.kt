/*
 * Adds either a color span or an un-underlined clickable span, and only to the first occurrence of
 * the given substring.
 */
package nl.zalnefen.hulpapp.extensions

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

fun SpannableString.addColorSpan(text: String, color: Int) {
    addSpan(text, ForegroundColorSpan(color))
}

fun SpannableString.addClickableSpan(text: String, onClick: () -> Unit) {
    addSpan(
        text,
        object : ClickableSpan() {
            override fun onClick(widget: View) = onClick.invoke()
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
    )
}

private fun SpannableString.addSpan(text: String, spanType: CharacterStyle) {
    val from = indexOf(text)
    val to = from + text.length
    // indexOf returns -1 when the text is absent, which fails this check, so nothing is spanned.
    // For "Hi there" and "there", the span covers 3 to 8.
    if (from in 0..length && to in 0..length && from <= to) {
        setSpan(spanType, from, to, 0)
    }
}
