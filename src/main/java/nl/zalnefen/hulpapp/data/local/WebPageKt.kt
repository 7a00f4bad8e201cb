/*
 * Shared base url that the app's own web page urls are built on.
 */
@file:JvmName("WebPageKt")

package nl.zalnefen.hulpapp.data.local

internal const val URL_PREFIX = "https://support-site.example/"
