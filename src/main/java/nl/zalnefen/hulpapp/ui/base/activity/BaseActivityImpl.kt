/*
 * Base activity that implements that contract on top of MvvmActivity, using a view model that the
 * application object supplies. Fragment launches go to goToFragment, tagged with the fragment's
 * class name, and errors appear as a long toast.
 */
package nl.zalnefen.hulpapp.ui.base.activity

import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import nl.zalnefen.android.base.ui.mvvm.MvvmActivity
import nl.zalnefen.hulpapp.App
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.ui.base.BaseActivityViewModel

open class BaseActivityImpl(@LayoutRes layout: Int) : MvvmActivity(layout), BaseActivity {

    private val vm: BaseActivityViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                // The factory ignores modelClass and always returns the application's base view
                // model, so the application must be App.
                return (application as App).knownViewModels.baseActivityViewModel.get() as T
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Asks the view model to update the locale before super.onCreate, so the update comes
        // before the superclass's own creation work.
        updateLanguageLocale()
        super.onCreate(savedInstanceState)
    }

    override fun launchFragment(fragment: Fragment, addToBackStack: Boolean, backStackName: String?) {
        goToFragment(fragment, addToBackStack, fragment::class.java.simpleName, backStackName)
    }

    override fun updateLanguageLocale() {
        vm.updateLanguageLocale(this)
    }

    override fun showGeneralError() {
        Toast.makeText(this, getString(R.string.error_unknown_message), Toast.LENGTH_LONG).show()
    }
}
