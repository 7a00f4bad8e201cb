/*
 * Models a user profile from network JSON and turns its relative picture path into a full URL.
 */
package nl.zalnefen.hulpapp.data.net.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import nl.zalnefen.hulpapp.di.NetworkModule

@Serializable
data class ProfileResponse(
    @SerializedName("username")
    val username: String,
    @SerializedName("profilePicture")
    val profilePicture: String
) {
    /**
     * Joined by plain concatenation, so any separating slash must come from apiBaseUrl or
     * profilePicture.
     */
    val imageUrl: String
        get() = "${NetworkModule.apiBaseUrl}$profilePicture"
}
