/*
 * Shows a message as a long toast through ToastUtils.
 */
package com.gm.callshow.symphony.ui.account

import com.gm.callshow.symphony.util.ToastUtils

object RxToast {
    fun showToast(msg: String) {
        ToastUtils.showLong(msg)
    }
}
