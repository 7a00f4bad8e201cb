/*
 * Contract for host activities: fragment navigation with back-stack options, refreshing the
 * language locale and showing a generic error.
 */
package nl.zalnefen.hulpapp.ui.base.activity

import androidx.fragment.app.Fragment

interface BaseActivity {
    fun launchFragment(fragment: Fragment, addToBackStack: Boolean = true, backStackName: String? = null)
    fun updateLanguageLocale()
    fun showGeneralError()
}
