/*
 * Throttles clicks without Rx; each view keeps its own last-accepted time inside its listener's
 * closure.
 */
package com.gm.callshow.symphony.util

import android.os.SystemClock
import android.view.View

object RxUtils {
    interface OnEvent {
        fun onEventClick()
    }

    /** Calls onEvent on a click, ignoring clicks within a second of the last one taken. */
    fun doubleClick(view: View, onEvent: OnEvent) {
        // Starting at -1000 lets the very first click through, even just after boot when
        // elapsedRealtime is still small.
        var last = -1000L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= 1000) {
                last = now
                onEvent.onEventClick()
            }
        }
    }
}
