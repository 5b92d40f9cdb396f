/*
 * Returns true only when every named permission is granted; a call with no names returns true.
 */
package com.gm.callshow.symphony.util

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.gm.callshow.symphony.SymApplication

object PermissionUtils {
    fun isGranted(vararg permissions: String) = permissions.all {
        ContextCompat.checkSelfPermission(SymApplication.context, it) == PackageManager.PERMISSION_GRANTED
    }
}
