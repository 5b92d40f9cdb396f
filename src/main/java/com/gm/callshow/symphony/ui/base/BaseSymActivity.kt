/*
 * Base for the app's activities: onCreate sets the subclass layout, then calls initView and
 * initData in that order. Both can find views, and initData can rely on what initView set up.
 */
package com.gm.callshow.symphony.ui.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.util.StatusBarUtil

abstract class BaseSymActivity : FragmentActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }

    /** Sets up the shared title bar (layout_title_bar): below the status bar, titled, its arrow closing the page. */
    fun initTitleBar(title: String?) {
        // Requires the layout to contain rl_top, tv_title and iv_back; a null title leaves the
        // title empty.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }
}
