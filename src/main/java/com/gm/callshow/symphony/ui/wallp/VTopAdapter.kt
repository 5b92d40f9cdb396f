/*
 * Binds each WallPaperBean to an item_wv_bottom row, showing its title and coloring the text by
 * the item's selection flag.
 */
package com.gm.callshow.symphony.ui.wallp

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.callshow.symphony.R

class VTopAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_wv_bottom) {
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // isSelect must be non-null here or the !! throws; selected rows use color_855 and all
        // others white.
        if(item.isSelect!!){
            holder.setText(R.id.tv_item_bar,item.title)
            holder.setTextColor(R.id.tv_item_bar,ContextCompat.getColor(context, R.color.color_855))
        }else{
            holder.setText(R.id.tv_item_bar,item.title)
            holder.setTextColor(R.id.tv_item_bar,Color.parseColor("#ffffff"))
        }

    }
}
