/*
 * Uses ImmersionBar's status bar height to move a view's content down below the bar.
 */
package com.gm.callshow.symphony.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarUtil {
    /** Adds the status bar's height above the view's content. */
    fun setPaddingSmart(activity: Activity, view: View) {
        val height = ImmersionBar.getStatusBarHeight(activity)
        val params = view.layoutParams
        // A fixed height grows by the bar's height, for example 48 px plus 24 px gives 72, so the
        // extra top padding doesn't squeeze the content; wrap and match values are negative and
        // stay as they are.
        if (params != null && params.height > 0) params.height += height
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
