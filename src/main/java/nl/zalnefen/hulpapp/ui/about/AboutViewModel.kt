/*
 * Injectable view model for the about screen, with no state or behaviour of its own.
 */
package nl.zalnefen.hulpapp.ui.about

import javax.inject.Inject

import nl.zalnefen.android.base.ui.mvvm.MvvmViewModel

class AboutViewModel @Inject constructor() : MvvmViewModel()
