/*
 * Subclasses FileProvider with no overrides, so behaviour is FileProvider's own.
 */
package nl.zalnefen.hulpapp.util.files

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider()
