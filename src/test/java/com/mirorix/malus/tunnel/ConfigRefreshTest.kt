/*
 * Checks that a connect schedules work tagged "refresh_config" and that this work, once run,
 * writes the video game's .conf again. The test WorkManager has to be set up before connect, so
 * that the work is queued in it. The SynchronousExecutor then runs the work once the test driver
 * has marked its constraints and its initial delay as met. The .conf is deleted in between, so a
 * file that appears afterwards can only come from the worker.
 */
package com.mirorix.malus.tunnel

import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.context.AppPaths
import app.settings.AppSettings
import com.mirorix.malus.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigRefreshTest : AppTest() {
    /** B9: a connect schedules the refresh, which runs api/getProxyConfig5 and writes the .conf the engine reads again. */
    @Test
    fun refreshWorkerRewritesTheGamesConf() {
        val main = Tunnel.mainActivity("tunnel-refresh@example.com")
        // Must come before connect; work queued before this point would go to no test WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(Tunnel.app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        main.onActivity { Tunnel.connect(it) }
        val conf = AppPaths.getConfFile("video")
        val scheduled = { WorkManager.getInstance(Tunnel.app).getWorkInfosByTag("refresh_config").get() }
        assertTrue(Tunnel.waitFor { conf.exists() && scheduled().isNotEmpty() })
        conf.delete()
        val work = scheduled().single()
        // Five rounds with no new file show that nothing but the worker writes it.
        assertFalse(Tunnel.waitFor(5) { conf.exists() })
        // Both conditions have to be met; with either one left unmet, the work stays queued.
        WorkManagerTestInitHelper.getTestDriver(Tunnel.app)!!.run {
            setAllConstraintsMet(work.id)
            setInitialDelayMet(work.id)
        }
        assertTrue(Tunnel.waitFor {
            WorkManager.getInstance(Tunnel.app).getWorkInfoById(work.id).get()!!.state == WorkInfo.State.SUCCEEDED
        })
        assertEquals("video", AppSettings.configName)
        // The rewritten file holds the server list, with us-media first.
        assertTrue(conf.readText().contains("\"servers\":[{\"name\":\"us-media\""))
    }
}
