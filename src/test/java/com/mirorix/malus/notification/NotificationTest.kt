package com.mirorix.malus.notification

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppSettings
import com.mirorix.malus.AppTest
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.helper.Start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** O1: the notification centre (no route reaches it in this app): opened directly over the main screen. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest : AppTest() {
    @Test
    fun listsTheAccountsNotifications() {
        Start.main("notes@example.com").use { main ->
            fun texts(): List<String> { var t = listOf<String>(); main.onActivity { t = TestApp.texts(it) }; return t }
            main.onActivity { it.supportFragmentManager.beginTransaction().add(android.R.id.content, NotificationFragment()).commitNow() }
            // another screen over it before the answer comes: the answer finds no view, the list loads on return
            assertEquals(listOf<Throwable>(), TestApp.crashes {
                main.onActivity { it.supportFragmentManager.run { beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit(); executePendingTransactions() } }
                Thread.sleep(1000)
                TestApp.idle()
            })
            main.onActivity { it.supportFragmentManager.popBackStackImmediate() }
            // api/getNotifications: the sign-up's welcome
            Start.until { "Welcome! Your account notes@example.com is ready." in texts() }
            assertTrue(texts().contains(Start.app.getString(R.string.notification_center_title)))
            assertTrue(AppSettings.notificationTimestamp > 0)
            // a row opens its link
            main.onActivity { it.findViewById<RecyclerView>(R.id.notificationListView).getChildAt(0).performClick() }
            assertEquals("https://app.example/dashboard", Start.started { it.action == Intent.ACTION_VIEW }.dataString)
        }
    }
}
