/*
 * Tests LocationProvider against the host's LocationManager, and the FileUtils copy, upload and
 * cleanup helpers on real files.
 */
package nl.zalnefen.hulpapp.util

import android.Manifest
import android.location.Location
import android.location.LocationManager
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
    fun locationNeedsPermissionThenFollowsTheHostsProviders() {
        val provider = LocationProvider(app)
        // Without permission, both location streams fail with SecurityException, while the checked
        // variant completes without a value.
        assertTrue(provider.getLocationUpdates().test().errors().single() is SecurityException)
        assertTrue(provider.getLocation().test().errors().single() is SecurityException)
        provider.getLocationChecked().test().assertComplete().assertNoValues()

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertTrue(provider.hasLocationPermissions())
        // Granted, but with no fix known, getLocation completes empty.
        provider.getLocation().test().also { waitUntil { it.isTerminated } }.assertComplete().assertNoValues()

        // Fixes as the host's providers report them, two seconds apart.
        val host = shadowOf(app.getSystemService(LocationManager::class.java))
        // The latitude encodes the second, so fixes at 1, 3 and 5 seconds give 53.0, 55.0 and
        // 57.0.
        fun fix(provider: String, second: Long) = Location(provider).apply {
            latitude = 52.0 + second; longitude = 4.9; time = second * 1000; elapsedRealtimeNanos = second * 1_000_000_000
        }
        // Enabling the network provider lets updates come from both GPS and network.
        host.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val updates = provider.getLocationUpdates().test()
        host.simulateLocation(fix(LocationManager.GPS_PROVIDER, 1))
        host.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 3))
        waitUntil { updates.valueCount() == 2 }
        updates.dispose()
        // Disposing must unregister every listener, so the fix at 5 seconds is not delivered and
        // the values stay 53.0 and 55.0.
        assertTrue(host.locationUpdateListeners.isEmpty())
        host.simulateLocation(fix(LocationManager.GPS_PROVIDER, 5))
        assertEquals(listOf(53.0, 55.0), updates.values().map { it.latitude })
        // getLocation picks the newest last known fix, which is the GPS one at 5 seconds, so 57.0.
        assertEquals(57.0, provider.getLocation().test().also { waitUntil { it.valueCount() == 1 } }.values().single().latitude, 0.0)
    }

    @Test
    fun fileUtilsCopyRemoveAndUpload() {
        val source = File(app.filesDir, "source.jpg").apply { writeText("picture") }
        val copy = FileUtils.createFileFromUri(Uri.fromFile(source), "copies/copy.jpg")!!
        // Copies go under cacheDir/captures, and subfolders in the given name are kept.
        assertEquals(File(app.cacheDir, "captures/copies/copy.jpg"), copy)
        assertEquals("picture", copy.readText())

        val part = FileUtils.createImageBody(Uri.fromFile(copy), "profilePicture")!!
        // The multipart part carries the given form name and the file's own name.
        assertTrue(part.headers!!["Content-Disposition"]!!.contains("name=\"profilePicture\"; filename=\"copy.jpg\""))
        assertEquals("picture", Buffer().also { part.body.writeTo(it) }.readUtf8())
        // A file that does not exist gives no part.
        assertNull(FileUtils.createImageBody(Uri.fromFile(File(app.filesDir, "missing.jpg")), "x"))

        val capture = FileUtils.initializeFile("capture.jpeg").apply { writeText("x") }
        // Cleaning the working directory also deletes files made by initializeFile.
        FileUtils.removeAllFilesInWorkingDirectory()
        assertFalse(capture.exists())
    }
}
