/*
 * Tests the image processors on real bitmaps with native graphics. RotationProcessor reads the
 * EXIF orientation from a JPEG file. ScalingProcessor and CroppingProcessor ignore the path and
 * get an empty one. ImageProcessor runs a list of processors over a file.
 */
package nl.zalnefen.hulpapp.util.files.processing

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.util.Size
import androidx.exifinterface.media.ExifInterface
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageProcessorsTest {

    /**
     * The rule gives each test fresh temporary files and deletes them afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /** A JPEG file carrying only the EXIF [orientation]. */
    private fun exifFile(orientation: Int): String {
        val file = folder.newFile()
        // A real JPEG is written first, because the EXIF tag needs an image file to be saved into.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(file).apply { setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString()); saveAttributes() }
        return file.path
    }

    /** Where the red top-left pixel of a 4x2 black bitmap ends up after rotating for [orientation]. */
    private fun redCornerAfter(orientation: Int): Pair<Int, Int> {
        // A 4x2 image puts the red corner in a different place for each rotation. For example, a
        // 90 degree turn makes it 2x4 and moves (0,0) to (1,0).
        val bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.BLACK)
            setPixel(0, 0, Color.RED)
        }
        val rotated = RotationProcessor().process(exifFile(orientation), bitmap)
        for (x in 0 until rotated.width) for (y in 0 until rotated.height) {
            // Black has a red channel of 0, so a value above 200 marks the corner.
            if (Color.red(rotated.getPixel(x, y)) > 200) return x to y
        }
        error("red pixel lost")
    }

    @Test
    fun rotationFollowsEachExifOrientationGroup() {
        // Each mirrored orientation gives the same position as the rotation listed next to it, so
        // only the rotation part affects the result.
        assertEquals(0 to 0, redCornerAfter(ExifInterface.ORIENTATION_NORMAL))
        assertEquals(0 to 0, redCornerAfter(ExifInterface.ORIENTATION_FLIP_HORIZONTAL))
        assertEquals(1 to 0, redCornerAfter(ExifInterface.ORIENTATION_ROTATE_90))
        assertEquals(1 to 0, redCornerAfter(ExifInterface.ORIENTATION_TRANSPOSE))
        assertEquals(3 to 1, redCornerAfter(ExifInterface.ORIENTATION_ROTATE_180))
        assertEquals(3 to 1, redCornerAfter(ExifInterface.ORIENTATION_FLIP_VERTICAL))
        assertEquals(0 to 3, redCornerAfter(ExifInterface.ORIENTATION_ROTATE_270))
        assertEquals(0 to 3, redCornerAfter(ExifInterface.ORIENTATION_TRANSVERSE))
    }

    @Test
    fun scalingFitsWideTallAndSmallImagesInTheSquare() {
        fun scaled(width: Int, height: Int) = ScalingProcessor(1920f)
            .process("", Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)).let { it.width to it.height }
        // The longer side becomes 1920 whether the image shrinks or grows. 4000x3000 times 0.48
        // gives 1920x1440, and 100x50 times 19.2 gives 1920x960.
        assertEquals(1920 to 1440, scaled(4000, 3000))
        assertEquals(1440 to 1920, scaled(3000, 4000))
        assertEquals(1920 to 960, scaled(100, 50))
    }

    @Test
    fun croppingMapsThePreviewRectOntoTheCenteredArea() {
        val bitmap = Bitmap.createBitmap(3000, 4000, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.BLACK)
            setPixel(600, 400, Color.RED)
        }
        // The 1080x1920 preview covers the 4000 high bitmap at a scale of about 2.083, so its
        // width spans 2250 pixels, centred from x=375. The rect starts at 375+225=600 and y=400
        // and is 1800x3200, so the red pixel at (600,400) becomes (0,0).
        val cropped = CroppingProcessor(Size(1080, 1920), Rect(108, 192, 972, 1728)).process("", bitmap)
        assertEquals(1800 to 3200, cropped.width to cropped.height)
        assertEquals(Color.RED, cropped.getPixel(0, 0))
    }

    @Test
    fun undecodableFileIsLeftUntouched() {
        val file = folder.newFile().apply { writeText("not an image") }
        // The processor is invoked as a function. Bytes that cannot be decoded must leave the file
        // exactly as it was.
        ImageProcessor(file, Bitmap.CompressFormat.JPEG, 95, listOf(ScalingProcessor(10f)))()
        assertArrayEquals("not an image".toByteArray(), file.readBytes())
    }
}
