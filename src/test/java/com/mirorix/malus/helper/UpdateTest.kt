package com.mirorix.malus.helper

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import app.network.NetworkClient
import com.mirorix.malus.AppTest
import com.mirorix.malus.MainActivity
import com.mirorix.malus.TestApp
import com.mirorix.malus.helper.campaign.CampaignViewModel
import com.mirorix.malus.helper.update.UpdateDialogFragment
import com.mirorix.malus.helper.update.UpdateHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** O4: the update prompt, with the stand-in offering 6.2.0 (the app is 6.1.4). */
@RunWith(RobolectricTestRunner::class)
class UpdateTest : AppTest() {
    private fun dialog(main: ActivityScenario<MainActivity>): AlertDialog? {
        var dialog: AlertDialog? = null
        main.onActivity { dialog = (it.supportFragmentManager.findFragmentByTag(UpdateDialogFragment::class.java.simpleName) as DialogFragment?)?.dialog as AlertDialog? }
        return dialog
    }

    @Test
    fun dormantOnPlayPromptsAndInstallsOnAnotherChannel() {
        Start.serveData { File(it, "update.json").run { writeText(readText().replace("6.1.4", "6.2.0")) } }
        // this build's channel is "play": no check, no prompt
        Start.main("update@example.com").use { main ->
            Start.until { var loaded = false; main.onActivity { loaded = ViewModelProvider(it)[CampaignViewModel::class.java].observeCampaign().value != null }; loaded }
            TestApp.idle(1000)
            assertNull(dialog(main))
        }
        // a build of another channel: api/checkUpdate -> the dialog -> the download -> the install intent
        TestApp.start().use { TestApp.idle(3100) }
        val intent = shadowOf(Start.app).nextStartedActivity
        NetworkClient.setConfig("web", NetworkClient.headerId, NetworkClient.fallbackHosts) // as a build of that channel sets it
        ActivityScenario.launch<MainActivity>(intent).use { main ->
            Start.until { dialog(main) != null }
            val dialog = dialog(main)!!
            assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("Faster route switching."))
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            val install = Start.started { it.type == "application/vnd.android.package-archive" }
            assertEquals("content://com.mirorix.malus.fileProvider/download/6.2.0.apk", install.dataString)
            val apk = File(Start.app.getExternalFilesDir("Download"), "6.2.0.apk")
            assertEquals("stand-in package app-6.2.0.apk", apk.readText())

            // a check answered after the user left prompts on return; recreated, the prompt has lost its
            // listener and closes, and the new activity's own check prompts with a working button
            fun added(): Boolean { var a = false; main.onActivity { a = it.supportFragmentManager.findFragmentByTag(UpdateDialogFragment::class.java.simpleName) != null }; return a }
            main.moveToState(Lifecycle.State.CREATED)
            main.onActivity { UpdateHelper.checkForUpdate(it) }
            Start.until { added() }
            main.moveToState(Lifecycle.State.RESUMED)
            assertTrue(dialog(main)!!.isShowing)
            main.recreate()
            Start.until { dialog(main)?.isShowing == true }
            dialog(main)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Start.started { it.type == "application/vnd.android.package-archive" }
        }
    }
}
