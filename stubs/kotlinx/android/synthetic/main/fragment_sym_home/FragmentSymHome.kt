// Stand-in for the Kotlin Android Extensions accessors of layout fragment_sym_home (the plugin does not run here).
package kotlinx.android.synthetic.main.fragment_sym_home

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.gm.callshow.symphony.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Throws through requireView when the fragment has no view, where the plugin's accessor gives
 * null; views are not cached.
 */
val Fragment.rl_home_top: RelativeLayout get() = requireView().findViewById(R.id.rl_home_top)
val Fragment.iv_set: ImageView get() = requireView().findViewById(R.id.iv_set)
val Fragment.rcv_sub: RecyclerView get() = requireView().findViewById(R.id.rcv_sub)
val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Fragment.rcv_video: RecyclerView get() = requireView().findViewById(R.id.rcv_video)
val Fragment.ll_no_network: LinearLayout get() = requireView().findViewById(R.id.ll_no_network)
val Fragment.tv_try_again: TextView get() = requireView().findViewById(R.id.tv_try_again)
