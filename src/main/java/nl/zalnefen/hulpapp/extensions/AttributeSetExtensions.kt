/*
 * Reads one styled attribute from an AttributeSet through the context theme and recycles the
 * TypedArray before returning a string or a drawable.
 */
package nl.zalnefen.hulpapp.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.content.res.getResourceIdOrThrow

fun AttributeSet.getString(
    context: Context,
    styleableRes: IntArray,
    attributeRes: Int,
    defaultValue: String = ""
): String {
    val typedArray =
        context.theme.obtainStyledAttributes(
            this,
            styleableRes,
            0, 0
        )
    val text = typedArray.getString(attributeRes) ?: defaultValue

    val id = typedArray.getResourceId(attributeRes, 0)
    typedArray.recycle()

    // If the text read equals defaultValue but the attribute carries a nonzero resource id, the
    // string is fetched by that id instead; with a zero id, the text is returned as it is.
    return if (text == defaultValue && id != 0) {
        context.getString(id)
    } else {
        text
    }
}

fun AttributeSet.getDrawable(
    context: Context,
    styleableRes: IntArray,
    attribute: Int,
): Drawable? {
    val typedArray =
        context.theme.obtainStyledAttributes(
            this,
            styleableRes,
            0, 0
        )
    // This throws if the attribute is missing, but the finally block still recycles the TypedArray
    // before the exception propagates to the caller.
    val resourceId: Int = try {
        typedArray.getResourceIdOrThrow(attribute)
    } finally {
        typedArray.recycle()
    }

    return ResourcesCompat.getDrawable(
        context.resources,
        resourceId,
        null
    )
}
