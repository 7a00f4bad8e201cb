/*
 * Contract that lets fragments reach their host activity for back navigation, fragment launches,
 * full-screen web pages and locale refresh.
 */
package nl.zalnefen.hulpapp.ui.base.fragment

import androidx.fragment.app.Fragment
import nl.zalnefen.hulpapp.data.local.WebPage
import nl.zalnefen.hulpapp.ui.base.activity.BaseActivityImpl

interface BaseFragment {
    val baseActivity: BaseActivityImpl?

    fun goBack()

    fun launchFragment(fragment: Fragment, addToBackStack: Boolean = true, backStackName: String? = null)

    fun goToWebFragment(page: WebPage)

    fun updateLanguageLocale()
}
