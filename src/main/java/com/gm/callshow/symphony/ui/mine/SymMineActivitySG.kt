/*
 * Shows the settings screen under its title bar, reusing the about-us layout, and loads no data.
 */
package com.gm.callshow.symphony.ui.mine

import android.os.Bundle
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.ui.base.BaseSymActivity

class SymMineActivitySG : BaseSymActivity() {

    override fun setLayoutId() = R.layout.activity_about_us

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar("设置")
    }

    override fun initData() {
    }
}
