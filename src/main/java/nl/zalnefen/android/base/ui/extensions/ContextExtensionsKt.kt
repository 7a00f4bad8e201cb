/*
 * Launch an activity of reified type T, either from a Context with lambda-built extras or from an
 * Activity for a result.
 */
package nl.zalnefen.android.base.ui.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

inline fun <reified T : Activity> Context.launchActivity(
    noinline extras: Bundle.() -> Unit = {
    }
) {
    Intent(this, T::class.java).apply {
        putExtras(Bundle().apply {
            // With the default no-op lambda, the intent still carries an empty Bundle.
            extras.invoke(this)
        })
    }.run { startActivity(this) }
}

inline fun <reified T : Activity> Activity.launchActivityForResult(requestCode: Int) {
    val intent = Intent(this, T::class.java)
    startActivityForResult(intent, requestCode)
}
