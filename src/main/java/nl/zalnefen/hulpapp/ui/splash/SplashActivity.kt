/*
 * Opens either the main menu or the start-up screen, depending on what SplashViewModel decides.
 * The activity gets its SplashViewModel from the application's knownViewModels, calls init once it
 * is created, and then watches the destination LiveData. Each value it receives starts one
 * activity: MainActivity for HOME or StartUpActivity for LOGIN. Back presses are ignored, so the
 * user cannot leave this screen by going back.
 */
package nl.zalnefen.hulpapp.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import nl.zalnefen.android.base.ui.mvvm.MvvmActivity
import nl.zalnefen.hulpapp.App
import nl.zalnefen.hulpapp.ui.menu.MainActivity
import nl.zalnefen.hulpapp.ui.startup.StartUpActivity

open class SplashActivity : MvvmActivity() {

    // The view model instance is provided by the application's known view models
    private val vm: SplashViewModel by ViewModelLazy(
        SplashViewModel::class,
        { viewModelStore },
        {
            // The factory ignores modelClass and returns whatever the splashViewModel provider
            // supplies, so the unchecked cast only holds when SplashViewModel is the class asked
            // for.
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return (application as App).knownViewModels.splashViewModel.get() as T
                }
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every onCreate, so a recreated activity triggers another delayed check on
        // the same view model, because the view model is kept in viewModelStore.
        vm.init()

        observe(vm.destination) {
            when(it) {
                SplashViewModel.Destination.HOME -> {
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtras(Bundle())
                    startActivity(intent)
                }
                SplashViewModel.Destination.LOGIN -> {
                    val intent = Intent(this, StartUpActivity::class.java)
                    intent.putExtras(Bundle())
                    startActivity(intent)
                }
            }
        }
    }

    //empty onBackPressed to prevent user from going back from this screen
    override fun onBackPressed() {}
}
