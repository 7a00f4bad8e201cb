/*
 * Rotates a bitmap upright from the EXIF orientation stored in its file and returns an immutable
 * RGB_565 copy, which drops alpha.
 */
package nl.zalnefen.hulpapp.util.files.processing

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import timber.log.Timber

class RotationProcessor : IBitmapProcessor {

    override fun process(path: String, bitmap: Bitmap): Bitmap {
        // Read exif orientation
        val exif = try {
            ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
            )
        } catch (e: Exception) {
            // Unreadable metadata falls back to no rotation.
            ExifInterface.ORIENTATION_UNDEFINED
        }

        // Calculate rotation matrix
        val degrees = exif.exifToDegrees()
        val matrix = Matrix().apply {
            // Undefined orientation maps to 0 degrees anyway, so skipping preRotate only avoids a
            // no-op.
            if (exif != ExifInterface.ORIENTATION_UNDEFINED)
                preRotate(degrees.toFloat())
        }

        Timber.d("Rotation in degrees: $degrees")

        // Return new rotated bitmap
        return Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
        )
        .copy(Bitmap.Config.RGB_565, false)
    }

    /**
     * Mirrored orientations map only to a rotation angle, such as TRANSPOSE to 90; the matrix
     * applies no mirroring.
     */
    private fun Int.exifToDegrees() = when (this) {
        ExifInterface.ORIENTATION_ROTATE_90,
        ExifInterface.ORIENTATION_TRANSPOSE -> 90
        ExifInterface.ORIENTATION_ROTATE_180,
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
        ExifInterface.ORIENTATION_ROTATE_270,
        ExifInterface.ORIENTATION_TRANSVERSE -> 270
        else -> 0
    }
}
