/*
 * An injectable view model that adds no state or behavior to MvvmViewModel.
 */
package nl.zalnefen.hulpapp.ui.menu

import javax.inject.Inject

import nl.zalnefen.android.base.ui.mvvm.MvvmViewModel

class MenuViewModel @Inject constructor() : MvvmViewModel()
