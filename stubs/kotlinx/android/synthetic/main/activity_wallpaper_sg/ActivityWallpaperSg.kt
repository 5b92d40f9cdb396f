// Stand-in for the Kotlin Android Extensions accessors of layout activity_wallpaper_sg (the plugin does not run here).
package kotlinx.android.synthetic.main.activity_wallpaper_sg

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.gm.callshow.symphony.R

/**
 * Each access calls findViewById again, whereas the plugin caches found views per activity by
 * default.
 */
val Activity.rl_video_top: RelativeLayout get() = findViewById(R.id.rl_video_top)
val Activity.ll_back: LinearLayout get() = findViewById(R.id.ll_back)
val Activity.iv_photo: ImageView get() = findViewById(R.id.iv_photo)
val Activity.ll_tv_download: LinearLayout get() = findViewById(R.id.ll_tv_download)
val Activity.tv_set: TextView get() = findViewById(R.id.tv_set)
val Activity.ll_download: LinearLayout get() = findViewById(R.id.ll_download)
val Activity.tv_load_percent: TextView get() = findViewById(R.id.tv_load_percent)
val Activity.ll_set: LinearLayout get() = findViewById(R.id.ll_set)
