/*
 * Writes debug messages to logcat under the single tag "Symphony".
 */
package com.gm.callshow.symphony.util

import android.util.Log

object LogUtils {
    fun d(msg: String) {
        Log.d("Symphony", msg)
    }
}
