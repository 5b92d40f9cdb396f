/*
 * Lists the device's videos from MediaStore in a two-column grid. It reuses the network item type,
 * so SymVListAdapter and setCallShow work unchanged. A tap stores the video as the call show and
 * redraws the grid to move the badge.
 */
package com.gm.callshow.symphony.phonecall

import android.content.ContentUris
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.adapter.SymVListAdapter
import com.gm.callshow.symphony.model.VideoListBean
import com.gm.callshow.symphony.ui.base.BaseSymActivity
import com.gm.callshow.symphony.util.ToastUtils

/** The device's videos; a tap sets one as the call show. */
class LocalVideoListActivitySym : BaseSymActivity() {

    override fun setLayoutId() = R.layout.activity_sym_list

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar("设置本地视频")
    }

    override fun initData() {
        val videos = mutableListOf<VideoListBean.DataDTO>()
        val columns = arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME)
        // A null cursor leaves the list empty, which shows tv_empty; use closes the cursor.
        contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)?.use {
            while (it.moveToNext()) {
                // Indices 0 and 1 follow the projection order, _ID then DISPLAY_NAME. The item's
                // content URI serves both as the cover, for Glide, and as the url, which
                // setCallShow stores.
                val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, it.getLong(0)).toString()
                videos.add(VideoListBean.DataDTO(it.getLong(0).toString(), it.getString(1), uri, uri))
            }
        }
        findViewById<TextView>(R.id.tv_empty).visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
        val adapter = SymVListAdapter(videos)
        adapter.setOnItemClickListener { _, _, position ->
            VideoListActivitySym.setCallShow(videos[position])
            // Redraws every cell so the old badge hides and the tapped one shows.
            adapter.notifyDataSetChanged()
            ToastUtils.showLong("设置成功")
        }
        val rcvList = findViewById<RecyclerView>(R.id.rcv_list)
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = adapter
    }
}
