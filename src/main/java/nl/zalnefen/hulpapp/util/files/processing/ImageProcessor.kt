/*
 * Runs a bitmap through an ordered list of processors and writes the result back over the same
 * file. The file is decoded once, each processor gets the previous result plus the original path,
 * and nothing touches the file until all steps finish, so steps that read its metadata still see
 * the original.
 */
package nl.zalnefen.hulpapp.util.files.processing

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import timber.log.Timber

class ImageProcessor(
        private val path:        String,
        private val format:      Bitmap.CompressFormat,
        private val compression: Int,
        private val processors:  List<IBitmapProcessor>
) {
    constructor(file: File, format: Bitmap.CompressFormat, compression: Int, processors: List<IBitmapProcessor>)
            : this(file.absolutePath, format, compression, processors)

    operator fun invoke() {
        Timber.d("----------------------------")
        Timber.d("Start Processing image: $path")
        Timber.d("File size before processing: ${fileSize(path)}")

        // Initialize reference bitmap
        var bitmap = BitmapFactory.decodeFile(path) ?: run {
            Timber.d("Bitmap was null! Skipping this image.")
            // An undecodable file is skipped without being changed or any error raised.
            return
        }

        // Process bitmap, recycling each intermediate result that is replaced
        for (processor in processors) {
            val processed = processor.process(path, bitmap)
            // Only a replaced instance is recycled; a processor returning its own input keeps it
            // alive.
            if (processed !== bitmap) bitmap.recycle()
            bitmap = processed
        }

        // Write final bitmap to output path
        bitmap.writeToOutput(path)
    }

    private fun Bitmap.writeToOutput(path: String) {
        try {
            // Opening the stream truncates the file at once, and compress uses compression as its
            // quality setting.
            FileOutputStream(path).use { out ->
                if (!compress(format, compression, out)) throw IOException("Bitmap could not be written to $path")
                Timber.d("Size after processing: ${fileSize(path)}")
                Timber.d("Bitmap processing completed")
                this.recycle()
            }
        } catch (e: IOException) {
            Timber.d("Bitmap processing failed")
            e.printStackTrace()
            // The file is already overwritten, so the caller must learn that the image is lost.
            throw e
        }
        Timber.d("----------------------------")
    }

    /**
     * Integer division in KB: files below 1024 bytes, or missing ones, show 0 KB.
     */
    private fun fileSize(path: String) = "${File(path).length() / 1024} KB"
}
