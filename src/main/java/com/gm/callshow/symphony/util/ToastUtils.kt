/*
 * Shows a long toast through the application context, so no activity is needed.
 */
package com.gm.callshow.symphony.util

import android.widget.Toast
import com.gm.callshow.symphony.SymApplication

object ToastUtils {
    fun showLong(msg: String) {
        Toast.makeText(SymApplication.context, msg, Toast.LENGTH_LONG).show()
    }
}
