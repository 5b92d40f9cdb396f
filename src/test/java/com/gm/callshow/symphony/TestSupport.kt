/*
 * Shared helpers for the Robolectric tests.
 */
package com.gm.callshow.symphony

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import contentserver.ContentServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Runs the main looper until done() holds; Glide, OkHttp and the download worker finish on other threads. */
fun waitUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    do {
        // Checked before every step, so a condition that never holds throws IllegalStateException
        // after timeoutMs of wall time; done() first runs after one step.
        check(System.currentTimeMillis() < end) { "timed out" }
        // Runs main-looper tasks due within the next 10 ms of the paused clock; the sleep gives
        // other threads real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    } while (!done())
}

fun startServer() = ContentServer.start()

/** A click past RxUtils' one-second guard. */
fun tap(view: View) {
    // Moves the Robolectric clock on by a full second before each click.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    view.performClick()
}

/** The texts of the shown TextViews under view, in layout order. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
