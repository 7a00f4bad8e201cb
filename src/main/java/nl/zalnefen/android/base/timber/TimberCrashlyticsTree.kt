/*
 * Forwards each Timber log call to Crashlytics as a text line and, when a throwable is attached,
 * also as a logged exception. Instances come only from create(), which first sets the Fabric
 * logger's level to Int.MAX_VALUE, above every android.util.Log priority. Any exception thrown by
 * the Crashlytics calls is caught and written to logcat instead of reaching the caller.
 */
package nl.zalnefen.android.base.timber

import android.util.Log
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric
import timber.log.Timber

class TimberCrashlyticsTree private constructor() : Timber.Tree() {
    private enum class Level(val int: Int) {
        ASSERT(Log.ASSERT),
        DEBUG(Log.DEBUG),
        ERROR(Log.ERROR),
        INFO(Log.INFO),
        VERBOSE(Log.VERBOSE),
        WARN(Log.WARN);

        companion object {
            /**
             * A priority that matches none of the six constants makes first throw
             * NoSuchElementException; this runs before the try in log, so it reaches the caller.
             */
            fun ofInt(i: Int) = values().first { it.int == i }
        }
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val level = Level.ofInt(priority)

        val safeTag = tag ?: "-"

        try {
            // For example, tag null, priority Log.WARN and message "x" give "-\tWARN: x", since
            // the enum prints its name.
            Crashlytics.log("$safeTag\t$level: $message")

            if (t != null) {
                Crashlytics.logException(t)
            }
        } catch (e: Exception) {
            Log.d(TAG, "Could not upload exception to Crashlytics: $e")
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "TimberCrashlyticsTree"

        /**
         * Creates a new TimberCrashlyticsTree instance
         *
         * @return the new TimberCrashlyticsTree instance
         */
        fun create(): TimberCrashlyticsTree {
            val logger = Fabric.getLogger()

            logger.setLogLevel(Int.MAX_VALUE)

            return TimberCrashlyticsTree()
        }
    }
}
