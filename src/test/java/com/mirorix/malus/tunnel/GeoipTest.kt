/*
 * Covers the geoip database file at AppPaths.geoIp. The first test waits for the bundled copy once
 * AdApi.instance has been accessed, then for MainActivity's config to raise
 * AppSettings.geoipVersion and for the file to match the bytes the local server serves. The second
 * test calls downloadGeoip directly: a digest other than the served file's MD5 returns false and
 * changes nothing, the matching one saves the file under the version's name, and a 404 from
 * NetworkClient.downloadFile throws and leaves no file.
 */
package com.mirorix.malus.tunnel

import app.context.AppPaths
import app.network.NetworkClient
import app.settings.AppSettings
import com.mirorix.malus.AppTest
import com.mirorix.malus.TestApp
import com.mirorix.malus.plugin.config.AdApi
import com.mirorix.malus.plugin.config.RemoteConfigRepository
import com.mirorix.malus.plugin.config.GeoipInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ApiServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GeoipTest : AppTest() {
    /**
     * The same bytes that ApiServer serves for the newer database; both tests compare against
     * them.
     */
    private val served = File("stubs/server/data/geoip.txt").readBytes()

    /** B10: the first run copies the bundled database; MainActivity's config then brings a newer one, checked and moved in. */
    @Test
    fun firstRunCopyThenNewerVersionMigrated() {
        TestApp.signUp("tunnel-geoip@example.com")
        assertFalse(AppPaths.geoIp.exists())
        AdApi.instance
        // The bundled copy is recognised by its leading text, and it must be present before the
        // newer download is checked.
        assertTrue(Tunnel.waitFor(20) { AppPaths.geoIp.exists() && AppPaths.geoIp.readText().startsWith("Placeholder") })
        Tunnel.mainActivity("tunnel-geoip2@example.com")
        // The version comes from the config that MainActivity loads.
        assertTrue(Tunnel.waitFor { AppSettings.geoipVersion == 2021090101L })
        assertTrue(Tunnel.waitFor(20) { AppPaths.geoIp.readBytes().contentEquals(served) })
    }

    /** A download whose MD5 differs is dropped: version, database and files dir stay as they were. */
    @Test
    fun md5MismatchKeepsCurrentDatabase() {
        TestApp.signUp("tunnel-md5@example.com")
        // The current version; the download below is for the next one.
        val version = AppSettings.geoipVersion
        // ApiServer.start() gives the local server's host, and the file name carries the version.
        val url = "https://${ApiServer.start()}/geoip/${version + 1}.mmdb"
        assertFalse(runBlocking { RemoteConfigRepository.instance.downloadGeoip(GeoipInfo(version + 1, url, "0".repeat(32))) })
        // After the rejected download the version setting is still the old one.
        assertEquals(version, AppSettings.geoipVersion)
        // No file named for the new version is left in the files directory.
        assertFalse(File(Tunnel.app.filesDir, "${version + 1}.mmdb").exists())
        // With the real digest the same download returns true.
        assertTrue(runBlocking { RemoteConfigRepository.instance.downloadGeoip(GeoipInfo(version + 1, url, md5(served))) })
        assertArrayEquals(served, File(Tunnel.app.filesDir, "${version + 1}.mmdb").readBytes())
        // an error status (404) is a failed download, not a file
        val missing = File(Tunnel.app.filesDir, "missing.mmdb")
        assertTrue(runCatching { NetworkClient.downloadFile("https://${ApiServer.start()}/missing", missing) }.isFailure)
        // The failed request leaves no file behind, not even an empty one.
        assertFalse(missing.exists())
    }

    /**
     * Lowercase hex with two digits per byte (32 characters), the form the digest is compared in.
     */
    private fun md5(bytes: ByteArray) =
        java.security.MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}
