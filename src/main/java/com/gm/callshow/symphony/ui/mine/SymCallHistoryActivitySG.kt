/*
 * Shows the stored call-show history in a two-column grid, newest first because setCallShow
 * inserts at the front. SymVListAdapter badges the current one. The list is read once in initData
 * and has no tap action.
 */
package com.gm.callshow.symphony.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.adapter.SymVListAdapter
import com.gm.callshow.symphony.phonecall.VideoListActivitySym
import com.gm.callshow.symphony.ui.base.BaseSymActivity

/** The videos set as call show, newest first. */
class SymCallHistoryActivitySG : BaseSymActivity() {

    override fun setLayoutId() = R.layout.activity_sym_list

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar("我的来电秀")
    }

    override fun initData() {
        val history = VideoListActivitySym.getHistory()
        // An empty history shows tv_empty instead.
        findViewById<TextView>(R.id.tv_empty).visibility = if (history.isEmpty()) View.VISIBLE else View.GONE
        val rcvList = findViewById<RecyclerView>(R.id.rcv_list)
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = SymVListAdapter(history)
    }
}
