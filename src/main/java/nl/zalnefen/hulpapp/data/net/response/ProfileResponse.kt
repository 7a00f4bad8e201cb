package nl.zalnefen.hulpapp.data.net.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileResponse(
    @SerializedName("username")
    val username: String,
    @SerializedName("profilePicture")
    val profilePicture: String
) {
    /**
     * Recomputed per access; profilePicture is appended unchanged, e.g. "a.png" gives
     * ".../api/a.png".
     */
    val imageUrl: String
        get() = "https://api.helpservice.example/api/$profilePicture"
}
