/*
 * Hosts the start-up flow in activity_startup and places a new LoginFragment into
 * fragmentContainer on every onCreate.
 */
package nl.zalnefen.hulpapp.ui.startup

import android.os.Bundle
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.ui.base.activity.BaseActivityImpl
import nl.zalnefen.hulpapp.ui.startup.login.LoginFragment

open class StartUpActivity : BaseActivityImpl(R.layout.activity_startup) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        goToFragment(LoginFragment(), false)
    }

    override val fragmentContainerId: Int
        get() = R.id.fragmentContainer

}
