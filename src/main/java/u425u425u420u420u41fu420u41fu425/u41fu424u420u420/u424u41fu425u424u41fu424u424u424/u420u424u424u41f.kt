/*
 * Builds a Glide request for the URL on the application context when it is constructed, then
 * either preloads it or loads it into an ImageView.
 */
package u425u425u420u420u41fu420u41fu425.u41fu424u420u420.u424u41fu425u424u41fu424u424u424

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.gm.callshow.symphony.SymApplication

class u420u424u424u41f(url: String) {
    private val builder = Glide.with(SymApplication.context).load(url)

    fun preload() {
        builder.preload()
    }

    fun into(imageView: ImageView) {
        builder.into(imageView)
    }
}
