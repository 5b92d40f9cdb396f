/*
 * Returns the app's version name as the package manager reports it.
 */
package com.gm.callshow.symphony.util

import com.gm.callshow.symphony.SymApplication

object AppUtils {
    fun getAppVersionName(): String? = SymApplication.context.run { packageManager.getPackageInfo(packageName, 0).versionName }
}
