package nl.zalnefen.android.base.data

import java.io.Serializable

/**
 * Serializable marker class standing for a null error.
 */
class NullError : Serializable
