/*
 * Confirmation dialog for deleting a bill: cancel only dismisses, and delete calls the registered
 * OnDeleteClickListener and then dismisses. The caller must call setOnDeleteClickListener before
 * the user confirms; otherwise confirming just closes the dialog.
 */
package com.gm.callshow.symphony.ui.account

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.dialog.SymBaseDialog

class DeleteBillMRDialog(private val activity: Activity) : SymBaseDialog(activity) {
    /**
     * Stays null until setOnDeleteClickListener is called.
     */
    var listener: OnDeleteClickListener? = null
    override fun getContentViewId(): Int {
        return R.layout.dialog_delete_bill
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        findViewById<TextView>(R.id.tv_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The callback runs before dismiss, and the safe call skips it when no listener is
                // set.
                listener?.delete()
                dismiss()
            }
        })
    }

    /**
     * Both animation overrides return null.
     */
    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    fun setOnDeleteClickListener(onDeleteClickListener: OnDeleteClickListener) {
        this.listener = onDeleteClickListener
    }

    interface OnDeleteClickListener {
        fun delete()
    }
}
