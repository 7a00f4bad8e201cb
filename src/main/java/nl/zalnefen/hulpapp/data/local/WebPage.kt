/*
 * Serializable page abstraction that exposes only the url to open.
 */
package nl.zalnefen.hulpapp.data.local

import java.io.Serializable

interface WebPage : Serializable {
    val url: String
}
