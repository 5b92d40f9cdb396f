/*
 * Plays a list of videos one at a time in a VideoView, with buttons to step back, step forward and
 * set the shown video as the call show. start packs the list, position, category id and page into
 * the Intent, and initData unpacks them, so the page must be opened through start. At the end of
 * the list, next fetches another page of the same category and appends it. The companion keeps the
 * call-show URL and history in MMKV and announces changes over EventBus.
 */
package com.gm.callshow.symphony.phonecall

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.model.MessageWrap
import com.gm.callshow.symphony.model.VideoListBean
import com.gm.callshow.symphony.net.SymRetrofitClient
import com.gm.callshow.symphony.ui.base.BaseSymActivity
import com.gm.callshow.symphony.util.LogUtils
import com.gm.callshow.symphony.util.MmkvUtil
import com.gm.callshow.symphony.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.UUID

/** Plays one video of a home list at a time and sets the shown one as the call show. */
class VideoListActivitySym : BaseSymActivity() {
    /**
     * Replaced by the Intent's list in initData; it grows as pages are appended.
     */
    private var list = mutableListOf<VideoListBean.DataDTO>()
    /**
     * Index of the video on screen, set by show before anything reads it.
     */
    private var position = 0
    private var subId: String? = null
    /**
     * Page counter for video/list: requests ask for from + 1.
     */
    private var from = 4
    private var launch: Job? = null

    override fun setLayoutId() = R.layout.activity_video

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar(null)
        findViewById<View>(R.id.tv_prev).setOnClickListener { if (position > 0) show(position - 1) }
        findViewById<View>(R.id.tv_next).setOnClickListener { next() }
        findViewById<View>(R.id.tv_set).setOnClickListener {
            setCallShow(list[position])
            ToastUtils.showLong("设置成功")
        }
    }

    override fun initData() {
        @Suppress("UNCHECKED_CAST")
        list = intent.getSerializableExtra("list") as MutableList<VideoListBean.DataDTO>
        subId = intent.getStringExtra("subId")
        from = intent.getIntExtra("from", 4)
        show(intent.getIntExtra("position", 0))
    }

    private fun show(index: Int) {
        // Updated first so the prev, next and set buttons act on the video now shown.
        position = index
        findViewById<TextView>(R.id.tv_title).text = list[index].title
        val videoView = findViewById<VideoView>(R.id.vv_video)
        videoView.setVideoURI(Uri.parse(list[index].url))
        videoView.start()
    }

    /** Past the end of the list, asks the next page of the same category and moves on to it. */
    private fun next() {
        if (position < list.size - 1) {
            show(position + 1)
            return
        }
        // Runs on the main thread. The suspend Retrofit call waits without blocking it, so show
        // can touch views once the call returns.
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = HashMap<String, Any>()
                map["a"] = MmkvUtil.getString("callshow_appkey") ?: ""
                map["id"] = subId ?: ""
                // With from at 4 this asks for px 5. from becomes 5 only if items came back, so an
                // empty or failed page is asked for again on the next tap.
                map["px"] = from + 1
                map["ps"] = 10
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val data = SymRetrofitClient(4).service.getVideoList(map).data
                if (!data.isNullOrEmpty()) {
                    from++
                    list.addAll(data)
                    show(position + 1)
                }
            } catch (e: Exception) {
                LogUtils.d("next page failed: $e")
            }
        }
    }

    override fun onDestroy() {
        launch?.cancel()
        super.onDestroy()
    }

    companion object {
        fun start(activity: Activity, list: List<VideoListBean.DataDTO>, position: Int, subId: String?, from: Int) {
            val intent = Intent(activity, VideoListActivitySym::class.java)
            // Copied into an ArrayList because putExtra needs a Serializable, which the List
            // interface is not.
            intent.putExtra("list", ArrayList(list))
            intent.putExtra("position", position)
            intent.putExtra("subId", subId)
            intent.putExtra("from", from)
            activity.startActivity(intent)
        }

        /** The URL of the video set as call show, if any. */
        fun getCallShow() = MmkvUtil.getString("callshow_video")

        /**
         * A null stored string parses as "[]", giving an empty list.
         */
        fun getHistory(): MutableList<VideoListBean.DataDTO> = Gson().fromJson(
            MmkvUtil.getString("callshow_history") ?: "[]", object : TypeToken<MutableList<VideoListBean.DataDTO>>() {}.type)

        /** Stores the video as the call show, adds it to the history and tells the lists to redraw. */
        fun setCallShow(video: VideoListBean.DataDTO) {
            MmkvUtil.set("callshow_video", video.url)
            val history = getHistory()
            // Inserting at index 0 keeps the history newest first.
            history.add(0, video)
            MmkvUtil.set("callshow_history", Gson().toJson(history))
            EventBus.getDefault().post(MessageWrap.getInstance("setCallPhone"))
        }
    }
}
