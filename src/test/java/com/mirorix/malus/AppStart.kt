package com.mirorix.malus

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the stand-in server and the app under Robolectric; prints each
 * screen's visible texts and saves it as a PNG in target/. Not one of the tests (run with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {
    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name (${file.path})")
        TestApp.texts(activity).forEach { println("  $it") }
    }

    @Test
    fun start() {
        TestApp.start().use { scenario ->
            TestApp.idle()
            scenario.onActivity { show(it, "screen-1-splash") }
            TestApp.idle(3000)
            scenario.onActivity { show(it, "screen-2-guide") }
        }
    }
}
