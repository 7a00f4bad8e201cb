/*
 * The home screen fragment wires its buttons to navigation, the settings activity, a "coming soon"
 * toast and a language picker. Each button's debounced click stream is passed to the base class's
 * observe. Language handling restores the stored preference first. It then fetches the languages
 * and only enables the picker popup once they arrive. A one-time incognito info dialog records in
 * the view model that it has been seen.
 */
package nl.zalnefen.hulpapp.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import nl.zalnefen.android.base.ui.view.debounceClicks
import nl.zalnefen.hulpapp.App
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.data.local.HulpAppWebPage
import nl.zalnefen.hulpapp.data.local.RandomWebPage
import nl.zalnefen.hulpapp.ui.base.fragment.BaseFragmentImpl
import nl.zalnefen.hulpapp.ui.home.incognito.BlurBackgroundDialog
import nl.zalnefen.hulpapp.ui.settings.SettingsActivity
import nl.zalnefen.hulpapp.ui.widget.spinner.chooselanguage.LanguageDialog
import nl.zalnefen.hulpapp.ui.widget.spinner.chooselanguage.LanguageSpinner
import nl.zalnefen.hulpapp.ui.widget.spinner.chooselanguage.SupportedLanguage

class HomeFragment : BaseFragmentImpl(R.layout.fragment_home) {

	// The view model instance is supplied by the application's known view models
	internal val vm: HomeViewModel by createViewModelLazy(HomeViewModel::class, {
		viewModelStore
	}, {
		// The factory ignores modelClass and returns whatever the application's homeViewModel
		// provider gives, cast unchecked. activity!! throws if the view model is first accessed
		// while the fragment is detached.
		object : ViewModelProvider.Factory {
			@Suppress("UNCHECKED_CAST")
			override fun <T : ViewModel?> create(modelClass: Class<T>): T {
				return ((activity!!.application as App).knownViewModels.homeViewModel.get() as T)
			}
		}
	})

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		initClickListeners()
		initLanguageSpinner()
		initHideButton()
		initIncognitoInfo()
	}

	private fun initIncognitoInfo() {
		// The !! throws if the LiveData holds no value yet. Once the info has been seen, the
		// dialog is skipped on every later view creation.
		if (vm.hasSeenIncognitoInfo.value!!) return
		BlurBackgroundDialog().apply {
			// The seen flag is set only on dismissal, so the dialog reappears if it is never
			// dismissed.
			onDismissed = {
				vm.hasSeenIncognitoInfo.value = true
			}
			show(this@HomeFragment.childFragmentManager, BlurBackgroundDialog::class.java.name)
		}
	}

	private fun initHideButton() {
		// Each click navigates to a newly created RandomWebPage.
		observe(
			requireView().findViewById<ImageView>(R.id.hideButton).debounceClicks(),
			{ goToWebFragment(RandomWebPage()) }
		)
	}

	private fun initClickListeners() = requireView().apply {
		observe(
			findViewById<HomeButton>(R.id.helpSection).debounceClicks(),
			{ goToWebFragment(HulpAppWebPage.HELP) }
		)
		observe(
			findViewById<HomeButton>(R.id.informationSection).debounceClicks(),
			{ goToWebFragment(HulpAppWebPage.INFORMATION) }
		)
		observe(
			findViewById<HomeButton>(R.id.communitySection).debounceClicks(),
			{ Toast.makeText(requireContext(), getString(R.string.coming_soon), Toast.LENGTH_LONG).show() }
		)
		observe(
			findViewById<ConstraintLayout>(R.id.dangerRow).debounceClicks(),
			{ goToWebFragment(HulpAppWebPage.EMERGENCY) }
		)
		observe(
			findViewById<Button>(R.id.settingsButton).debounceClicks(),
			{
				// SettingsActivity is started with an empty Bundle attached as extras.
				requireActivity().run {
					val intent = Intent(this, SettingsActivity::class.java)
					val bundle = Bundle()
					intent.putExtras(bundle)
					startActivity(intent)
				}
			}
		)
	}

	private fun initLanguageSpinner() {
		// The stored preference is applied to the spinner before the language list is fetched.
		// When no preference is stored, this step is skipped.
		vm.preferredLanguage.value?.let {
			requireView().findViewById<LanguageSpinner>(R.id.languageSpinner).setLanguagePreference(it)
			vm.updateWebLanguageSetting()
		}

		vm.fetchLanguages()
		// The spinner only gets its popup action after the language list emits. Until then, this
		// code assigns no openChooseLanguagePopup.
		observe(vm.languagesLiveData) { setLanguageSpinnerClickAction() }
	}

	private fun setLanguageSpinnerClickAction() {
		// The popup is placed below the spinner at its y plus its height plus size_small; for
		// example, 100 + 48 + 8 opens it at 156. No popup opens while preferredLanguage is null.
		requireView().findViewById<LanguageSpinner>(R.id.languageSpinner).openChooseLanguagePopup = {
			val dialogActionHandler = object : LanguageDialog.ActionHandler {
				override fun onItemSelected(language: SupportedLanguage) {
					vm.setLanguagePreference(language)
					requireView().findViewById<LanguageSpinner>(R.id.languageSpinner).setLanguagePreference(language)
					requireView().findViewById<LanguageSpinner>(R.id.languageSpinner).updateButtonStyle(false)

					// This is a reference comparison. The locale updates only when the view
					// model's preferred language is not the very instance just picked.
					if (vm.preferredLanguage.value !== language)
						updateLanguageLocale()
				}

				// Cancelling only resets the spinner's button style and leaves the preference
				// unchanged.
				override fun onCancelled() {
					requireView().findViewById<LanguageSpinner>(R.id.languageSpinner).updateButtonStyle(false)
				}
			}
			val y =
				requireView().findViewById<LanguageSpinner>(R.id.languageSpinner).y + requireView().findViewById<LanguageSpinner>(R.id.languageSpinner).height + resources.getDimension(
					R.dimen.size_small)
			vm.preferredLanguage.value?.let { language ->
				LanguageDialog(dialogActionHandler, language, y.toInt())
					.show(childFragmentManager, LanguageDialog::class.java.name)
			}
		}
	}
}
