/*
 * Keeps the values in the private shared-preferences file "mmkv", which is looked up again on each
 * call.
 */
package com.gm.callshow.symphony.util

import android.content.Context
import com.gm.callshow.symphony.SymApplication

/** A key-value store kept across starts. */
object MmkvUtil {
    private val prefs get() = SymApplication.context.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    fun set(key: String, value: Any?) {
        val editor = prefs.edit()
        // Booleans keep their type; any other value, such as 3, is stored as the text "3", so
        // getString can read it back.
        if (value is Boolean) editor.putBoolean(key, value) else editor.putString(key, value?.toString())
        // apply writes to disk in the background, but the new value is readable at once.
        editor.apply()
    }

    fun getString(key: String): String? = prefs.getString(key, null)
}
