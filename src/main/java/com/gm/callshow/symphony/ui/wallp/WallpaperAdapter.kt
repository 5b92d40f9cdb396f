/*
 * Shows each string as an image in an item_wallp row, loaded by Picasso, scaled to fit the view
 * and rounded by RoundTransform.
 */
package com.gm.callshow.symphony.ui.wallp

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.util.RoundTransform
import com.squareup.picasso.Picasso

class WallpaperAdapter :BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_wallp){
    override fun convert(holder: BaseViewHolder, item: String) {
        // Empty strings skip loading, so a recycled row keeps whatever image it last showed.
        if(!TextUtils.isEmpty(item)){
            Picasso.get().load(item).fit()
                 .transform(RoundTransform(5))
                 .into(holder.getView<ImageView>(R.id.iv_wallp))
        }

    }
}
