package com.gm.callshow.symphony.dialog

import android.app.Activity
import com.gm.callshow.symphony.ui.huoshan.dialog.SymPermissionsTipDialog

/** The storage permission notice, with no action behind its buttons. */
class PermissionWarningDialog(activity: Activity) : SymPermissionsTipDialog(activity)
