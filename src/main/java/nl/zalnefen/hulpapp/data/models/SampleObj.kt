/*
 * A name and id pair that can be serialized by both kotlinx.serialization and Java serialization.
 */
package nl.zalnefen.hulpapp.data.models

import kotlinx.serialization.Serializable

@Serializable
data class SampleObj(
  val name: String,
  val id: Long,
) : java.io.Serializable
