/*
 * Turns exceptions into dialogs: handleError picks a title and message string resource pair by
 * exception type, the resource overload of showOkDialog resolves both through the context, and the
 * string overload builds and shows the dialog. Both overloads are open, so subclasses can change
 * the text lookup or the presentation.
 */
package nl.zalnefen.android.base.data

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import nl.zalnefen.android.base.R
import nl.zalnefen.android.base.data.error.NoAccessToContentException
import nl.zalnefen.android.base.data.error.NoInternetException
import nl.zalnefen.android.base.data.error.NotLoggedInException

/**
 * Default error handler for displaying error messages.
 * @param context Instance of [Context] for displaying error messages
 */
open class DefaultErrorHandler(
    val context: Context
) : ErrorHandler<Exception> {
    override fun handleError(error: Exception) {
        // The first matching `is` branch wins, and subclasses also match; any other exception gets
        // the unknown-error pair.
        when (error) {
            is NoInternetException -> showOkDialog(R.string.error_no_internet_title,
                    R.string.error_no_internet_message)
            is NoAccessToContentException -> showOkDialog(R.string.error_no_access_title,
                    R.string.error_no_access_message)
            is NotLoggedInException -> showOkDialog(R.string.error_not_logged_in_title,
                    R.string.error_not_logged_in_message)
            else -> showOkDialog(R.string.error_unknown_title, R.string.error_unknown_message)
        }
    }

    protected open fun showOkDialog(@StringRes titleResId: Int, @StringRes messageResId: Int) {
        val title = context.getString(titleResId)
        val message = context.getString(messageResId)
        showOkDialog(title, message)
    }

    /**
     * The OK button has a null listener, so tapping it only dismisses the dialog.
     */
    protected open fun showOkDialog(title: String, message: String) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create().show()
    }
}
