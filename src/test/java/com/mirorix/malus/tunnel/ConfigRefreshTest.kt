package com.mirorix.malus.tunnel

import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.context.AppPaths
import app.settings.AppSettings
import com.mirorix.malus.AppTest
import com.mirorix.malus.plugin.config.AdApi
import com.mirorix.malus.plugin.config.ConfigRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigRefreshTest : AppTest() {
    /** B9: after a connect, the scheduled refresh runs api/getProxyConfig5 and writes the .conf the engine reads again. */
    @Test
    fun refreshWorkerRewritesTheGamesConf() {
        Tunnel.mainActivity("tunnel-refresh@example.com").onActivity { Tunnel.connect(it) }
        val conf = AppPaths.getConfFile("video")
        assertTrue(Tunnel.waitFor { conf.exists() })
        conf.delete()
        WorkManagerTestInitHelper.initializeTestWorkManager(Tunnel.app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        AdApi.instance.scheduleConfigRefresh(ConfigRepository.instance.getGame("video")!!, 60_000)
        val work = WorkManager.getInstance(Tunnel.app).getWorkInfosByTag("refresh_config").get().single()
        assertFalse(Tunnel.waitFor(5) { conf.exists() })
        WorkManagerTestInitHelper.getTestDriver(Tunnel.app)!!.run {
            setAllConstraintsMet(work.id)
            setInitialDelayMet(work.id)
        }
        assertTrue(Tunnel.waitFor {
            WorkManager.getInstance(Tunnel.app).getWorkInfoById(work.id).get()!!.state == WorkInfo.State.SUCCEEDED
        })
        assertEquals("video", AppSettings.configName)
        assertTrue(conf.readText().contains("\"servers\":[{\"name\":\"us-media\""))
    }
}
