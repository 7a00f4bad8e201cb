/*
 * Crops a bitmap to a rectangle given in preview coordinates. The preview's aspect ratio is
 * fitted, centered, into the bitmap; the rectangle is scaled by the ratio of that area's width to
 * the preview width, shifted by the area's offset and clamped to the bitmap before the crop.
 */
package nl.zalnefen.hulpapp.util.files.processing

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Size
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class CroppingProcessor(
        private val previewSize: Size,
        private val rect:        Rect
) : IBitmapProcessor {

    override fun process(path: String, bitmap: Bitmap): Bitmap {
        // Center an area with the aspect ratio of previewSize within the bitmap
        val centeredRect = previewSize.scaleAndCenterWithin(bitmap.size())

        // Calculate scaling factor of the cropping area
        val scale = centeredRect.width().toFloat() / previewSize.width

        // Scale the cropping rectangle to bitmap coordinates
        val scaledRect = with(rect) {
            // With the area from the example below, scale is 1500/1000 = 1.5, so (100,200,500,600)
            // becomes (150,300,750,900) and, after the offset, (1400,300,2000,900).
            Rect(
                    (left   * scale).roundToInt(),
                    (top    * scale).roundToInt(),
                    (right  * scale).roundToInt(),
                    (bottom * scale).roundToInt()
            )
        }

        // Offset the scaled rectangle by the centered area, clamped to the bitmap bounds
        val resultRect = with(scaledRect) {
            Rect(
                    max(0,              left    + centeredRect.left),
                    max(0,              top     + centeredRect.top),
                    min(bitmap.width,   right   + centeredRect.left),
                    min(bitmap.height,  bottom  + centeredRect.top)
            )
        }

        // Bitmap.createBitmap throws if the clamped width or height is not positive, such as for a
        // rectangle lying wholly outside the bitmap.
        return Bitmap.createBitmap(
                bitmap,
                resultRect.left,
                resultRect.top,
                resultRect.width(),
                resultRect.height()
        )
    }

    private fun Bitmap.size() = Size(width, height)
    /**
     * Example: a 1000x2000 preview in a 4000x3000 bitmap fits as 1500x3000, offset x 1250, so the
     * area is (1250,0,2750,3000).
     */
    fun Size.scaleAndCenterWithin(containingSize: Size): Rect {
        val scaleRatio     = width.toFloat() / height
        val scaleRatioSize = maxAspectRatioInSize(containingSize, scaleRatio)

        // Offsets that center the area within the containing size
        val screenCenterX = (containingSize.width  - scaleRatioSize.width)  / 2
        val screenCenterY = (containingSize.height - scaleRatioSize.height) / 2

        return Rect(
                screenCenterX,
                screenCenterY,
                screenCenterX + scaleRatioSize.width,
                screenCenterY + scaleRatioSize.height
        )
    }
    fun maxAspectRatioInSize(area: Size, aspectRatio: Float): Size {
        val maxWidthHeight = (area.width / aspectRatio).roundToInt()
        // Full width is tried first: aspect 16/9 in 4000x3000 gives height 2250, which fits, so
        // 4000x2250; a too-tall result falls back to full height.
        return if (maxWidthHeight <= area.height)
            Size(area.width, maxWidthHeight)
        else {
            val maxHeightWidth = (area.height * aspectRatio).roundToInt()
            Size(min(maxHeightWidth, area.width), area.height)
        }
    }
}
