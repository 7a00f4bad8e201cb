/*
 * Supplies the base request authenticator with authorization obtained from an
 * AuthenticationManager, whose blocking refresh produces the value returned on re-authorization.
 */
package nl.zalnefen.hulpapp.data.net.authentication;

import java.io.IOException;

public class DefaultRequestAuthenticator extends BaseRequestAuthenticator {

    private final AuthenticationManager mAuthenticationManager;

    public DefaultRequestAuthenticator(AuthenticationManager authenticationManager){
        mAuthenticationManager = authenticationManager;
    }

    @Override
    protected String getCurrentAccessToken() {
        return null;
    }

    @Override
    protected String blockingRefreshAuthorization() throws IOException {
        UserAuthentication userAuth = mAuthenticationManager.blockingRefresh();
        // A null refresh result is passed on as null instead of raising, so the caller gets no
        // authorization string.
        return userAuth == null ? null : userAuth.getAuthorization();
    }

}
