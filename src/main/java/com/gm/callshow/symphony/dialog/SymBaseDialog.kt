/*
 * Base for the app's dialogs: onCreate drops the title, sets the subclass layout, sizes the window
 * and applies the enter animation. Only then does it call init, so init can find the views.
 */
package com.gm.callshow.symphony.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

abstract class SymBaseDialog(activity: Activity) : Dialog(activity) {

    abstract fun getContentViewId(): Int

    abstract fun init()

    /** A window animation style, or null for none. */
    abstract fun setEnterAnim(): Int?

    abstract fun setExitAnim(): Int?

    /** The dialog's width as a share of the screen width. */
    abstract fun setWidthScale(): Float

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        // With a scale of 0.8 on a 1080-pixel-wide screen, the dialog is 864 pixels wide; its
        // height wraps the content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setEnterAnim()?.let { window?.setWindowAnimations(it) }
        init()
    }

    override fun dismiss() {
        // Swapping in the exit style just before dismiss makes the closing use it.
        setExitAnim()?.let { window?.setWindowAnimations(it) }
        super.dismiss()
    }
}
