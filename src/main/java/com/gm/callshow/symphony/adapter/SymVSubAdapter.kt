/*
 * Binds category items to item_wv_bottom text cells and colors each name by its selected flag.
 * Callers must change selected and then notify the adapter for the color to follow.
 */
package com.gm.callshow.symphony.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.model.VideoSubBean

/** The home tab's category chips; the selected one in mainColor. */
class SymVSubAdapter : BaseQuickAdapter<VideoSubBean.DataDTO.ColsDTO, BaseViewHolder>(R.layout.item_wv_bottom) {
    override fun convert(holder: BaseViewHolder, item: VideoSubBean.DataDTO.ColsDTO) {
        holder.setText(R.id.tv_item_bar, item.name)
        holder.setTextColor(R.id.tv_item_bar, ContextCompat.getColor(context, if (item.selected) R.color.mainColor else R.color.unselectTextColor))
    }
}
