/*
 * Defines a password transformation that shows every character of a field as an asterisk.
 */
package nl.zalnefen.hulpapp.util

import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * Transformation callback that maps any given character in a text field to an asterisk.
 */
val asteriskTransformationMethod: PasswordTransformationMethod = object : PasswordTransformationMethod() {
    override fun getTransformation(source: CharSequence, view: View?): CharSequence {
        return PasswordCharSequence(source)
    }

    inner class PasswordCharSequence(private val mSource: CharSequence) : CharSequence {
        /**
         * Reporting the source length keeps one asterisk per typed character, so a five-character
         * entry shows five asterisks.
         */
        override val length: Int get() = mSource.length

        override fun get(index: Int): Char {
            return '*'
        }

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            return mSource.subSequence(startIndex, endIndex)
        }
    }
}
