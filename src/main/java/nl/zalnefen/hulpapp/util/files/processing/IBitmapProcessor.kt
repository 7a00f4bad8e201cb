/*
 * One bitmap transformation step that also receives the image's file path.
 */
package nl.zalnefen.hulpapp.util.files.processing

import android.graphics.Bitmap

interface IBitmapProcessor {
    fun process(path: String, bitmap: Bitmap): Bitmap
}
