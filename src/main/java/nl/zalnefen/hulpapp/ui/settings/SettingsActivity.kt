/*
 * Adds SettingsOverviewFragment to fragmentContainer on first creation only. After recreation, the
 * saved state restores the fragment, so no second copy is added.
 */
package nl.zalnefen.hulpapp.ui.settings

import android.os.Bundle
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.ui.base.activity.BaseActivityImpl

class SettingsActivity : BaseActivityImpl(R.layout.activity_settings) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) goToFragment(SettingsOverviewFragment(), false)
    }

    override val fragmentContainerId: Int
        get() = R.id.fragmentContainer
}
