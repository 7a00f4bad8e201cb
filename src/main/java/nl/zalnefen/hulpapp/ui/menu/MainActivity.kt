/*
 * Hosts the app's main screen: on a fresh start it puts HomeFragment into the fragment container,
 * and on every creation it starts the feedback prompt module and counts one app open.
 */
package nl.zalnefen.hulpapp.ui.menu

import android.os.Bundle

import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.ui.base.activity.BaseActivityImpl
import nl.zalnefen.hulpapp.ui.feedback.AlertDialogFeedbackDialogHandler
import nl.zalnefen.hulpapp.ui.feedback.FeedbackDialogManager
import nl.zalnefen.hulpapp.ui.home.HomeFragment

class MainActivity : BaseActivityImpl(R.layout.activity_main) {
    override val fragmentContainerId: Int = R.id.fragmentContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start, because after recreation the fragment manager restores the
        // earlier fragment and adding it again would stack a second copy.
        if (savedInstanceState == null) goToFragment(HomeFragment(), false)
        initFeedbackModule()
    }

    /**
     * The handler is started with this activity's lifecycle before the open is tracked, so both
     * work on the same dialog manager.
     */
    private fun initFeedbackModule() {
        // create dialog manager
        val dialogManager = FeedbackDialogManager(
            this,
            intArrayOf(5, 10, 20, 40)
        )

        // start dialog
        AlertDialogFeedbackDialogHandler(
            this, lifecycle, dialogManager
        ).start()

        // track app open
        dialogManager.trackAppOpen()
    }

}
