/*
 * Sets the shared tab layout's title to the ringtone label, reusing the tab layout, and has no
 * data to load.
 */
package com.gm.callshow.symphony.ui.ring

import android.widget.TextView
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.ui.base.BaseSymFragment

class SymRingFragment : BaseSymFragment() {

    override fun setLayoutResId() = R.layout.fragment_tab

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_tab_title).text = "铃声"
    }

    override fun initData() {
    }
}
