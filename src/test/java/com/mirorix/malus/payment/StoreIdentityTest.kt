/*
 * Checks that a signed-up user on the main screen is logged into the RevenueCat Purchases SDK. The
 * test captures the SDK's own log lines into a buffer and searches them for the user's id, uid and
 * email.
 */
package com.mirorix.malus.payment

import com.mirorix.malus.AppTest
import com.mirorix.malus.plugin.authorization.UserSession
import com.mirorix.malus.privilege.Vip
import com.revenuecat.purchases.LogHandler
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreIdentityTest : AppTest() {
    @Test
    fun configUserLoggedIntoStore() {
        // StringBuffer is synchronized, so appends from whichever thread the SDK logs on do not
        // interleave with the test thread's reads.
        val log = StringBuffer()
        // VERBOSE lets debug lines reach the handler. The handler's v is empty, so only the d, i,
        // w and e lines are recorded.
        Purchases.logLevel = LogLevel.VERBOSE
        Purchases.logHandler = object : LogHandler {
            override fun v(tag: String, msg: String) {}
            override fun d(tag: String, msg: String) { log.append("D $msg\n") }
            override fun i(tag: String, msg: String) { log.append("I $msg\n") }
            override fun w(tag: String, msg: String) { log.append("W $msg\n") }
            override fun e(tag: String, msg: String, throwable: Throwable?) { log.append("E $msg\n") }
        }
        Vip.main("p6@example.com").use {
            // MainActivity's getConfig -> PaymentFacade.updateUser(config.user): the store SDK logs the
            // user in and takes email, display name and uid; its backend (api.revenuecat.com) is not reachable here
            val user = UserSession.instance.requireUser()
            // The wait's result is discarded, so if the wait times out only the next line's
            // assertion turns that into a failure.
            Vip.wait { log.contains("-> ${user.id}") && log.contains("value=${user.uid},") }
            assertTrue(log.contains("-> ${user.id}") && log.contains("value=${user.uid},"))
            // The dollar is escaped so the literal "$RCAnonymousID" is matched, showing the login
            // came from an anonymous store user.
            assertTrue(log.contains("Logging in from \$RCAnonymousID:"))
            assertTrue(log.contains("value=${user.email},"))
        }
    }
}
