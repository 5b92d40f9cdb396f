/*
 * A permission notice dialog at 80% of the screen width, with no window animations. tv_sure calls
 * the optional listener and then dismisses; tv_cancel only dismisses. Subclasses inherit both
 * buttons, and with no listener set the sure button just closes the dialog.
 */
package com.gm.callshow.symphony.ui.huoshan.dialog

import android.app.Activity
import android.view.View
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.dialog.SymBaseDialog

/** Says that the storage permission is needed; its sure button calls the listener, both buttons close it. */
open class SymPermissionsTipDialog(activity: Activity) : SymBaseDialog(activity) {
    private var listener: OnSelectQuitListener? = null

    override fun getContentViewId() = R.layout.dialog_permission

    override fun init() {
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_sure).setOnClickListener {
            // Called before dismiss, so the listener runs while the dialog is still showing.
            listener?.sure()
            dismiss()
        }
    }

    override fun setEnterAnim(): Int? = null

    override fun setExitAnim(): Int? = null

    override fun setWidthScale() = 0.8f

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    interface OnSelectQuitListener {
        fun sure()
    }
}
