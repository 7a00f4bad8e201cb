package nl.zalnefen.android.base.data

import java.io.Serializable

/**
 * Serializable marker class standing for a null result.
 */
class NullResult : Serializable
