/*
 * Resizes a bitmap so its longer side equals maxDimensionPx, keeping the aspect ratio; smaller
 * images are enlarged too.
 */
package nl.zalnefen.hulpapp.util.files.processing

import android.graphics.Bitmap
import timber.log.Timber
import kotlin.math.min
import kotlin.math.roundToInt

class ScalingProcessor(private val maxDimensionPx: Float) : IBitmapProcessor {
    override fun process(path: String, bitmap: Bitmap): Bitmap {
        // Copy dimensions as floats for scaling
        var tempWidth = bitmap.width.toFloat()
        var tempHeight = bitmap.height.toFloat()
        Timber.d("Size: $tempWidth x $tempHeight")

        tempHeight = min(maxDimensionPx / tempHeight, maxDimensionPx / tempWidth) * tempHeight
        // bitmap.height is used because tempHeight was already replaced; 4000x3000 with 1000 gives
        // factor 0.25, so 1000x750.
        tempWidth = min(maxDimensionPx / bitmap.height, maxDimensionPx / tempWidth) * tempWidth

        Timber.d("Resized Size: ${tempWidth.roundToInt()} x ${tempHeight.roundToInt()}")

        return Bitmap.createScaledBitmap(
                bitmap,
                tempWidth.roundToInt(),
                tempHeight.roundToInt(),
                true
        )
    }
}
