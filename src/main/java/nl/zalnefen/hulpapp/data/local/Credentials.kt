/*
 * Holds the remember flag and the optional saved name and password.
 */
package nl.zalnefen.hulpapp.data.local

data class Credentials(
    val remember: Boolean,
    val name: String?,
    val password: String?
)
