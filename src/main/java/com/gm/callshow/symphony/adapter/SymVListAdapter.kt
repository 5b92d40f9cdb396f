/*
 * Binds video items to item_video cells: Glide loads the cover and the title is set. A tv_current
 * badge shows only on the item whose url equals the stored call-show URL.
 */
package com.gm.callshow.symphony.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.model.VideoListBean
import com.gm.callshow.symphony.phonecall.VideoListActivitySym

/** Video covers and titles; the video set as call show is marked. */
class SymVListAdapter(data: MutableList<VideoListBean.DataDTO>? = null) :
    BaseQuickAdapter<VideoListBean.DataDTO, BaseViewHolder>(R.layout.item_video, data) {
    override fun convert(holder: BaseViewHolder, item: VideoListBean.DataDTO) {
        Glide.with(context).load(item.cover).into(holder.getView(R.id.iv_cover))
        holder.setText(R.id.tv_title, item.title)
        // The stored URL is read on every bind, so calling notifyDataSetChanged after setCallShow
        // moves the badge to the new video.
        holder.setGone(R.id.tv_current, item.url != VideoListActivitySym.getCallShow())
    }
}
