/*
 * Fragment base that forwards navigation and locale calls to its host activity and does nothing
 * while detached.
 */
package nl.zalnefen.hulpapp.ui.base.fragment

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import nl.zalnefen.android.base.ui.mvvm.MvvmFragment
import nl.zalnefen.hulpapp.data.local.WebPage
import nl.zalnefen.hulpapp.ui.base.activity.BaseActivityImpl
import nl.zalnefen.hulpapp.ui.webview.FullScreenWebViewFragment

open class BaseFragmentImpl(@LayoutRes layout: Int) : MvvmFragment(layout), BaseFragment {

    /**
     * Null while detached; a host that is not a BaseActivityImpl makes the cast throw.
     */
    override val baseActivity: BaseActivityImpl?
        get() = activity as BaseActivityImpl?

    override fun goBack() {
        baseActivity?.onBackPressed()
    }

    override fun launchFragment(fragment: Fragment, addToBackStack: Boolean, backStackName: String?) {
        baseActivity?.launchFragment(fragment, addToBackStack, backStackName)
    }

    override fun goToWebFragment(page: WebPage) {
        // Calls goToFragment directly with its own defaults instead of going through
        // launchFragment.
        baseActivity?.goToFragment(FullScreenWebViewFragment.newInstance(page))
    }

    override fun updateLanguageLocale() {
        baseActivity?.updateLanguageLocale()
        // The activity is recreated after the locale update so the screen is rebuilt with it.
        baseActivity?.recreate()
    }
}
