package nl.zalnefen.hulpapp.util

import android.Manifest
import android.net.Uri
import java.io.File
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.util.files.FileUtils
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class UtilitiesTest : AppTestBase() {

    @Test
    fun locationNeedsPermission() {
        val provider = LocationProvider(app)
        assertTrue(provider.getLocationUpdates().test().errors().single() is SecurityException)
        assertTrue(provider.getLocation().test().errors().single() is SecurityException)
        provider.getLocationChecked().test().assertComplete().assertNoValues()

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertTrue(provider.hasLocationPermissions())
        provider.getLocationUpdates().test().assertNoErrors().dispose()
    }

    @Test
    fun fileUtilsCopyRemoveAndUpload() {
        val source = File(app.filesDir, "source.jpg").apply { writeText("picture") }
        val copy = FileUtils.createFileFromUri(Uri.fromFile(source), "copies/copy.jpg")!!
        assertEquals(File(app.cacheDir, "captures/copies/copy.jpg"), copy)
        assertEquals("picture", copy.readText())

        val part = FileUtils.createImageBody(Uri.fromFile(copy), "profilePicture")!!
        assertTrue(part.headers!!["Content-Disposition"]!!.contains("name=\"profilePicture\"; filename=\"copy.jpg\""))
        assertEquals("picture", Buffer().also { part.body.writeTo(it) }.readUtf8())
        assertNull(FileUtils.createImageBody(Uri.fromFile(File(app.filesDir, "missing.jpg")), "x"))

        val capture = FileUtils.initializeFile("capture.jpeg").apply { writeText("x") }
        FileUtils.removeAllFilesInWorkingDirectory()
        assertFalse(capture.exists())
    }
}
