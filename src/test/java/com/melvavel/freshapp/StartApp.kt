/*
 * Runs the app from its launcher activity under Robolectric with native graphics and a fixed
 * screen size, and saves a picture of where it ends up. For three seconds of wall-clock time it
 * keeps launching whatever screen the current screen or the application started, so the final
 * screen is the last one reached. The decor view is then drawn onto a white bitmap, and a showing
 * dialog is drawn centred on top behind a dark veil.
 */
package com.melvavel.freshapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.melvavel.freshapp.support.AppTestSupport
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`; not part of the test run): starts the back-end
 * stand-ins, launches the manifest's launcher activity with the real MyApp, follows the screens it opens
 * for a moment, and writes what is on screen to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        // Read only for its side effect; the value is never used.
        AppTestSupport.socket
        val app = RuntimeEnvironment.getApplication()
        val launcher: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var screen: Activity = AppTestSupport.launch(launcher)
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) {
            AppTestSupport.waitUntil(timeoutMs = 100) { true }
            // The current screen's starts come first, then those made through the application
            // context.
            val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            // Intents without a component are skipped, since they cannot be launched by class.
            if (next?.component != null) screen = AppTestSupport.launch(next)
            Thread.sleep(100)
        }
        val root = screen.window.decorView
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(picture)
        // A new ARGB bitmap is fully transparent, so white fills any area the views leave undrawn.
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            canvas.drawColor(0x99000000.toInt())
            // Centres the dialog: a 720-pixel-wide screen and a 600-pixel dialog give a left
            // offset of 60.
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        val file = File("target/start.png")
        // PNG is lossless, so the quality argument of 100 has no effect.
        FileOutputStream(file).use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: ${screen.javaClass.simpleName} on screen, written to ${file.absolutePath}")
    }
}
