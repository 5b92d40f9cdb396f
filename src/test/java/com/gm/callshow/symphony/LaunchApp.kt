/*
 * Boots the app as the launcher would: starts ContentServer, builds the manifest's launch activity
 * by class name, polls the main looper until content and covers are in, then prints the shown view
 * tree and draws the decor view into a PNG; NATIVE graphics mode makes draw() paint real pixels.
 */
package com.gm.callshow.symphony

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app: the server stand-in, then the manifest's LAUNCHER activity; prints the views on screen
 * with their texts and saves target/screenshots/launch.png. Run with `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        startServer()
        val app = RuntimeEnvironment.getApplication()
        // Null, and so a failed !!, when the manifest declares no LAUNCHER activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        val root = activity.window.decorView
        // texts() compares whole strings, so this holds only once a shown TextView reads exactly
        // 热门 1.
        waitUntil { "热门 1" in texts(root) }
        // Lets Glide bring the covers.
        val settled = System.currentTimeMillis() + 1500
        // waitUntil keeps idling the main looper during the 1.5 s, so posted image callbacks still
        // run.
        waitUntil { System.currentTimeMillis() > settled }
        dump(root, 0)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/launch.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("LAUNCHED ${cls.name}; screenshot ${out.absolutePath}")
    }

    private fun dump(view: View, depth: Int) {
        if (!view.isShown) return
        // getResourceEntryName throws for ids that are not resources, such as generated ones;
        // those views print without a name.
        val id = if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = if (view is TextView) " \"${view.text}\"" else ""
        println("  ".repeat(depth) + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }
}
