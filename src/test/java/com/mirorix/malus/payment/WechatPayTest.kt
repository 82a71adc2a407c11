/*
 * Drives WXPayEntryActivity with hand-built WeChat pay responses and checks how it handles each
 * result code. Success sends one "user_refresh" local broadcast, cancel sends nothing, and failure
 * logs the error text. deliver builds the intent with the extras the WeChat SDK reads, starts it,
 * and launches the entry activity from it. The activity must finish at once. The test then counts
 * broadcasts and reads Robolectric's log.
 */
package com.mirorix.malus.payment

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.Lifecycle
import com.mirorix.malus.AppTest
import com.mirorix.malus.TestApp
import com.mirorix.malus.privilege.Vip
import com.mirorix.malus.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WechatPayTest : AppTest() {
    /**
     * WeChat's answer to a payment, with the extras the WeChat app's MMessageActV2.send gives it (which
     * does not pass the JVM's verifier here): the response bundle, its token, the SDK's checksum.
     */
    private fun deliver(app: Application, errCode: Int, errStr: String?) {
        val content = "weixin://sendresp?appid=wx"
        // The intent targets the entry activity by class name within the app's own package, the
        // way an outside app's intent would arrive.
        val intent = Intent().setClassName(app.packageName, WXPayEntryActivity::class.java.name).also {
            // PayResp.toBundle writes errCode and errStr into the extras, where the receiving side
            // reads the response back.
            it.putExtras(Bundle().also { b -> PayResp().apply { this.errCode = errCode; this.errStr = errStr }.toBundle(b) })
            it.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            it.putExtra("_mmessage_sdkVersion", 638067200)
            it.putExtra("_mmessage_appPackage", "com.tencent.mm")
            it.putExtra("_mmessage_content", content)
            // This extra is computed from the same content string, number and package given to the
            // extras above, so it stays consistent with them.
            it.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 638067200, "com.tencent.mm"))
        }
        // NEW_TASK is required when starting an activity from an application context rather than
        // from an activity.
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // Under Robolectric, startActivity only records the intent. nextStartedActivity takes that
        // intent back so the scenario can launch the activity with exactly those extras.
        ActivityScenario.launch<WXPayEntryActivity>(shadowOf(app).nextStartedActivity).use {
            // DESTROYED means the activity handled the response and finished within launch. An
            // activity left open would be RESUMED.
            assertEquals(Lifecycle.State.DESTROYED, it.state)
        }
    }

    @Test
    fun payResponseReachesPaymentManager() {
        Vip.main("p7@example.com").use {
            val app = ApplicationProvider.getApplicationContext<Application>()
            // The receiver on the app's LocalBroadcastManager counts each "user_refresh"
            // broadcast.
            var refreshes = 0
            LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) { refreshes++ }
            }, IntentFilter("user_refresh"))
            // paid: the user is reloaded from the server; cancelled: nothing; failed: the error
            deliver(app, 0, null)
            // Idling lets the queued local broadcast reach the receiver before the count is read.
            TestApp.idle()
            assertEquals(1, refreshes)
            deliver(app, -2, null)
            deliver(app, -1, "signature error")
            TestApp.idle()
            // The count is still 1 after cancel (-2) and failure (-1), so only errCode 0 caused a
            // refresh.
            assertEquals(1, refreshes)
            // ShadowLog collects android.util.Log calls. The expected message is a fixed prefix
            // followed by the errStr passed in.
            assertTrue(ShadowLog.getLogs().any { it.msg == "WeChat Pay failed: signature error" })
        }
    }
}
