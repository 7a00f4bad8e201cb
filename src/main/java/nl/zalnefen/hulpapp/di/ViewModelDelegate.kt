package nl.zalnefen.hulpapp.di

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import nl.zalnefen.hulpapp.App

/**
 * A view model in this fragment's store, built by [provider] from the application's known view
 * models.
 */
inline fun <reified VM : ViewModel> Fragment.viewModel(noinline provider: App.() -> VM): Lazy<VM> =
    createViewModelLazy(
        VM::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    (requireActivity().application as App).provider() as T
            }
        }
    )
