/*
 * Constants holding MIME type strings for JPEG images and plain text.
 */
package nl.zalnefen.hulpapp.data.local

@SuppressWarnings("unused")
object ImageMimeTypes {
    const val JPEG_IMAGE = "image/jpeg"
    const val PLAIN_TEXT = "text/plain"
}
