/*
 * Creates a CredentialsProperty for a key, defaulting to remember off with no name or password.
 */
@file:JvmName("CredentialsPropertyKt")

package nl.zalnefen.hulpapp.data.local.properties

import nl.zalnefen.android.base.preferences.LiveSharedPreferences

fun LiveSharedPreferences.credentialsProperty(key: String): CredentialsProperty =
    CredentialsProperty(this, key)
