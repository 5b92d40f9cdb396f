/*
 * Sets the shared tab layout's title to the incoming-call label and has no data to load.
 */
package com.gm.callshow.symphony.ui.mulcall

import android.widget.TextView
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.ui.base.BaseSymFragment

class MulCallFragment : BaseSymFragment() {

    override fun setLayoutResId() = R.layout.fragment_tab

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_tab_title).text = "来电"
    }

    override fun initData() {
    }
}
