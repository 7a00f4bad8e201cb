/*
 * Converts between dp and pixels using the system display density, and the result is truncated; at
 * density 1.5, 3.toPx() gives 4.
 */
package nl.zalnefen.hulpapp.extensions

import android.content.res.Resources
import android.view.View

fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Int.toDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()

fun Boolean.asVisibility(invisibleState: Int = View.GONE): Int = if (this) View.VISIBLE else invisibleState
