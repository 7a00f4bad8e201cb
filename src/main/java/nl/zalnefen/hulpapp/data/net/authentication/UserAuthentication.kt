package nl.zalnefen.hulpapp.data.net.authentication

import android.text.TextUtils
import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
data class UserAuthentication(
    @SerialName("access_token")
    var accessToken: String? = null,

    @SerialName("expires_in")
    var expiresIn: Int = 0,

    @SerialName("token_type")
    var tokenType: String? = null,

    @SerialName("refresh_token")
    var refreshToken: String? = null
) : java.io.Serializable {
    // other convenience methods

    /**
     * The authorization String to be set on the header on any requests
     *
     * @return "$tokenType $accessToken"
     */
    fun getAuthorization(): String {
        // Only spaces are trimmed from tokenType: " Bearer " and "abc" give "Bearer abc".
        return "${tokenType?.trim { it == ' ' }} $accessToken"
    }

    fun isNullAuthentication(): Boolean {
        // True when any of the three values is null or "".
        return TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(tokenType)
    }
}
