/*
 * Shows the about screen with a back button, a fixed title and the app version name prefixed with
 * V, and records a flag through MmkvUtil.
 */
package com.gm.callshow.symphony.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.ui.base.BaseSymActivity
import com.gm.callshow.symphony.util.AppUtils
import com.gm.callshow.symphony.util.MmkvUtil
import com.gm.callshow.symphony.util.StatusBarUtil

class SymAboutUsActivitySG : BaseSymActivity(){
    override fun setLayoutId():Int =R.layout.activity_about_us
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }


    }
    override fun initData() {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val mVersion = findViewById<TextView>(R.id.tv_version)
        val versionName = AppUtils.getAppVersionName()
        mVersion.text = "V$versionName"
        tvTitle.text = "关于我们"
        // The flag is written as true every time initData runs, so opening this screen once is
        // enough to set it.
        MmkvUtil.set("isFirst", true)
    }
}
