/*
 * Supplies repositories with an injected Api and AuthenticationManager, and a token that is empty
 * when no user authentication exists.
 */
package nl.zalnefen.hulpapp.data.repos

import nl.zalnefen.hulpapp.data.net.Api
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager
import javax.inject.Inject

abstract class BaseRepo {
    @Inject
    lateinit var api: Api
    @Inject
    lateinit var authenticationManager: AuthenticationManager

    val token: String get() = authenticationManager.userAuthentication?.getAuthorization() ?: ""

}
