@file:JvmName("WebPageKt")

package nl.zalnefen.hulpapp.data.local

private const val URL_PREFIX = "https://support-site.example/"
