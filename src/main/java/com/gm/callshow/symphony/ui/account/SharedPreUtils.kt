/*
 * Reads and writes the bill month lists as Gson JSON strings in the "bills" shared preferences
 * file, through one shared instance.
 */
package com.gm.callshow.symphony.ui.account

import android.content.Context
import com.gm.callshow.symphony.SymApplication
import com.gm.callshow.symphony.model.BillInfoBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Keeps the bill lists as JSON in shared preferences. */
class SharedPreUtils private constructor() {
    /**
     * Looked up on each use from SymApplication.context, which must already be set.
     */
    private val prefs get() = SymApplication.context.getSharedPreferences("bills", Context.MODE_PRIVATE)

    /** The stored list, or null when nothing is stored under key. */
    fun getDataList(key: String): MutableList<BillInfoBean>? = prefs.getString(key, null)?.let {
        Gson().fromJson(it, object : TypeToken<MutableList<BillInfoBean>>() {}.type)
    }

    fun setDataList(key: String, list: List<BillInfoBean>) {
        // apply writes to disk in the background, while later reads see the new value at once.
        prefs.edit().putString(key, Gson().toJson(list)).apply()
    }

    companion object {
        private val instance = SharedPreUtils()

        fun getInstance() = instance
    }
}
