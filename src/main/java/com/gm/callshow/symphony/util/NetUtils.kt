/*
 * Returns true only when an active network exists and reports itself connected; with no active
 * network it returns false.
 */
package com.gm.callshow.symphony.util

import android.content.Context
import android.net.ConnectivityManager
import com.gm.callshow.symphony.SymApplication

fun isInternetAvailable(): Boolean {
    val manager = SymApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}
