package com.syrino.android.launch

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.contexts.MainActivity
import com.syrino.stubserver.StubServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in Robolectric, its host here (README, "The start"): the stand-in server, the
 * manifest's application and MainActivity, then the boot. Prints the texts on the screen the boot
 * leads to and saves a picture of the window to target/app-start.png.
 *
 *     mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.syrino.android.launch.AppLauncher
 */
object AppLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val result = JUnitCore.runClasses(AppStart::class.java)
        result.failures.forEach { println(it.trace) }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}

/** What the launcher runs in Robolectric's sandbox (not a test: surefire's name patterns skip it). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = StubServer.start(0)
        CommandExecutor.serverUrl = server.url()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            repeat(60) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val shown = activity.supportFragmentManager.fragments.joinToString { it.javaClass.simpleName }
            println("Screen: $shown")
            printTexts(activity.window.decorView)
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            val file = File("target/app-start.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Window saved to ${file.absolutePath}")
        } finally {
            server.stop()
        }
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
