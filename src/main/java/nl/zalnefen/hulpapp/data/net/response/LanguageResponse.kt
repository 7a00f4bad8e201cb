/*
 * Models a language record read from network JSON, with Gson field names and kotlinx
 * serialization.
 */
package nl.zalnefen.hulpapp.data.net.response

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class LanguageResponse (
    @SerializedName("id")
    val id: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("image")
    val image: String
) {
    /**
     * Builds a new Gson instance and re-serializes the object on every read.
     */
    val json: String
        get() = Gson().toJson(this)
}
