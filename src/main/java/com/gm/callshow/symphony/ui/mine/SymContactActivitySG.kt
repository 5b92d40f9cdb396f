/*
 * Reuses the about-us layout to show the contact_line string resource in its tv_version view,
 * under the title bar.
 */
package com.gm.callshow.symphony.ui.mine

import android.os.Bundle
import android.widget.TextView
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.ui.base.BaseSymActivity

class SymContactActivitySG : BaseSymActivity() {

    override fun setLayoutId() = R.layout.activity_about_us

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar("联系客服")
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_version).setText(R.string.contact_line)
    }
}
