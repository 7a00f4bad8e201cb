/*
 * Drives the settings screen: a toolbar, three tappable sections and a logout button shown
 * according to login state. The view model comes from the application's knownViewModels provider
 * through a custom factory scoped to this fragment's viewModelStore. onViewCreated wires the
 * toolbar, click listeners and logout button, then observes logoutAttempt. Tapping logout opens a
 * confirmation dialog whose callback calls vm.logout, and each update observe delivers for
 * logoutAttempt leads to goBack.
 */
package nl.zalnefen.hulpapp.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import nl.zalnefen.hulpapp.App
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.data.local.HulpAppWebPage
import nl.zalnefen.hulpapp.data.local.RandomWebPage
import nl.zalnefen.hulpapp.extensions.asVisibility
import nl.zalnefen.hulpapp.extensions.view.clicks
import nl.zalnefen.hulpapp.ui.base.fragment.BaseFragmentImpl
import nl.zalnefen.hulpapp.ui.profile.ProfileFragment
import nl.zalnefen.hulpapp.ui.startup.login.LoginFragment
import nl.zalnefen.hulpapp.ui.widget.toolbar.BasicToolbar

class SettingsOverviewFragment : BaseFragmentImpl(R.layout.fragment_settings_overview) {
    /**
     * Resolved lazily on first access to vm; the factory ignores modelClass and returns whatever
     * settingsViewModel.get() yields, cast unchecked to T.
     */
    private val vm: SettingsViewModel by createViewModelLazy(
        SettingsViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    // Needs the fragment attached to an activity whose application is App at the
                    // moment vm is first read.
                    return (activity!!.application as App).knownViewModels.settingsViewModel.get() as T
                }
            }
        })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar()
        initClickListeners()
        initLogoutButton()

        observeLogout()
    }

    private fun initLogoutButton() {
        // Read once per view creation, so a login change made elsewhere only shows once the view
        // is rebuilt.
        requireView().findViewById<Button>(R.id.logoutButton).visibility = vm.isUserLoggedIn().asVisibility()
    }

    private fun observeLogout() {
        observe(vm.logoutAttempt) {
            goBack()
        }
    }

    private fun initToolbar() {
        requireView().findViewById<BasicToolbar>(R.id.toolbar).setLeftButton(
            R.drawable.ic_baseline_arrow_back_24
        ) {
            // Finishes the whole host activity rather than popping this fragment; with a null
            // baseActivity nothing happens.
            baseActivity?.finish()
        }

        requireView().findViewById<BasicToolbar>(R.id.toolbar).setRightButton(
            R.drawable.ic_hide
        ) {
            goToWebFragment(RandomWebPage())
        }
    }

    private fun initClickListeners() {
        requireView().findViewById<SettingSection>(R.id.poweredBySection).clicks(
            lifecycleScope
        ) {
            goToWebFragment(
                HulpAppWebPage.POWERED_BY
            )
        }

        requireView().findViewById<SettingSection>(R.id.profileSection).clicks(
            lifecycleScope
        ) {
            // Checked at click time, so the target follows the current state: logged in opens
            // ProfileFragment, otherwise LoginFragment.
            if (vm.isUserLoggedIn()) {
                baseActivity?.goToFragment(ProfileFragment())
            } else {
                baseActivity?.goToFragment(LoginFragment())
            }
        }

        requireView().findViewById<SettingSection>(R.id.aboutSection).clicks(
            lifecycleScope
        ) {
            goToWebFragment(HulpAppWebPage.ABOUT)
        }

        requireView().findViewById<Button>(R.id.logoutButton).clicks(
            lifecycleScope
        ) {
            showLogoutConfirmationDialog()
        }
    }

    private fun showLogoutConfirmationDialog() {
        // Logout runs only from the dialog's confirm callback; its result arrives later through
        // logoutAttempt, handled in observeLogout.
        vm.basicDialogFactory.buildLogoutDialog(requireContext()) {
            vm.logout()
        }.show()
    }
}
