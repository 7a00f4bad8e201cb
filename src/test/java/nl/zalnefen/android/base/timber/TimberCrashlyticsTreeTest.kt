/*
 * Plants TimberCrashlyticsTree and checks that Timber log calls reach Crashlytics as tagged lines,
 * and that an exception logged at error level reaches it as an exception. A second test checks
 * that AndroidViewInjection refuses views in a started StartUpActivity.
 */
package nl.zalnefen.android.base.timber

import android.content.ContextWrapper
import android.view.View
import com.crashlytics.android.Crashlytics
import nl.zalnefen.android.base.di.viewinjection.AndroidViewInjection
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.ui.startup.StartUpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import timber.log.Timber

class TimberCrashlyticsTreeTest : AppTestBase() {

    @Test
    fun timberLogsReachCrashlytics() {
        // The tree is uprooted in finally, so it does not keep forwarding logs in later tests.
        val tree = TimberCrashlyticsTree.create()
        Timber.plant(tree)
        try {
            val failure = IllegalStateException("broken")
            Timber.tag("Main").w("careful")
            Timber.tag("Main").e(failure, "failed")
            // Lines take the form "tag<TAB>LEVEL: message".
            assertTrue(Crashlytics.getLoggedLines().contains("Main\tWARN: careful"))
            // The error line is matched only by its start, since text may follow the message.
            assertTrue(Crashlytics.getLoggedLines().any { it.startsWith("Main\tERROR: failed") })
            // The Throwable passed to Timber.e is handed on as the last logged exception.
            assertEquals(failure, Crashlytics.getLoggedExceptions().last())
        } finally {
            Timber.uproot(tree)
        }
    }

    @Test
    fun viewsAreInjectedThroughTheApplicationsViewInjector() {
        val activity = Robolectric.buildActivity(StartUpActivity::class.java).setup().get()
        // The app binds no view injectors, so its injector refuses the view it was handed.
        val refused = runCatching { AndroidViewInjection.inject(View(activity)) }.exceptionOrNull()
        assertTrue(refused is IllegalArgumentException && refused.message!!.contains("No injector factory bound"))
        // A view whose context only wraps the activity fails with IllegalStateException rather
        // than the missing-factory error above.
        assertTrue(runCatching { AndroidViewInjection.inject(View(ContextWrapper(activity))) }.exceptionOrNull() is IllegalStateException)
    }
}
