/*
 * Shows a home screen with a horizontal strip of video categories and a two-column grid of videos
 * for the chosen category, loaded page by page with pull-to-refresh and load-more. Start-up goes
 * through toGetData, which reads an app key from MMKV or, when none is stored, asks SymAccount for
 * one. getData then loads the categories, selects the first and calls getDataList for its first
 * page. The shared fields subId and from hold the selected category and page value that every list
 * request sends; refresh, load-more and category taps change only those two before reloading.
 * Timeout or TLS handshake failures swap the refresh layout for a no-network panel with a retry
 * button.
 */
package com.gm.callshow.symphony.ui.home

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.adapter.SymVListAdapter
import com.gm.callshow.symphony.adapter.SymVSubAdapter
import com.gm.callshow.symphony.model.MessageWrap
import com.gm.callshow.symphony.model.VideoListBean
import com.gm.callshow.symphony.model.VideoSubBean
import com.gm.callshow.symphony.net.SymRetrofitClient
import com.gm.callshow.symphony.phonecall.VideoListActivitySym
import com.gm.callshow.symphony.ui.base.BaseSymFragment
import com.gm.callshow.symphony.ui.mine.SettingActivity
import com.gm.callshow.symphony.util.LogUtils
import com.gm.callshow.symphony.util.MmkvUtil
import com.gm.callshow.symphony.util.ObjectUtils
import com.gm.callshow.symphony.util.RxUtils
import com.gm.callshow.symphony.util.StatusBarUtil
import com.gm.callshow.symphony.util.isInternetAvailable
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import java.util.HashMap
import java.util.UUID
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import kotlinx.android.synthetic.main.fragment_sym_home.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity
import u425u425u420u420u41fu420u41fu425.u41fu424u41fu420.u424u41fu425u424u41fu424u424u424.SymAccount
import u425u425u420u420u41fu420u41fu425.u41fu424u41fu420.u424u41fu425u424u41fu424u424u424.CallshowCallback

class SymHomeFragment : BaseSymFragment() {

    /**
     * Categories shown in the strip; the adapter is given this same list, so selection flags set
     * here show after notifyDataSetChanged.
     */
    private var videoSub = mutableListOf<VideoSubBean.DataDTO.ColsDTO>()
    /**
     * Id of the selected category, set in getData before getDataList runs; getDataList needs it to
     * be non-null.
     */
    private var subId: String? = null
    /**
     * Page value sent as "px". In every branch 4 marks the first page; load-more adds one and a
     * failed load-more takes it back.
     */
    private var from = 4
    private var vSubAdapter: SymVSubAdapter? = null
    private var vListAdapter: SymVListAdapter? = null
    /**
     * Kept so onDestroyView can cancel requests launched on scopes that are not tied to the
     * fragment's lifecycle.
     */
    private var categoryJob: Job? = null
    private var listJob: Job? = null
    /**
     * Videos in the grid: replaced on a first page, appended to on later pages, and passed to the
     * player activity on tap.
     */
    private var videoList = mutableListOf<VideoListBean.DataDTO>()
    /**
     * Key sent as "a" on every request, read from MMKV or delivered by SymAccount.
     */
    private var appkey: String? = null

    /**
     * Asks SymAccount for an app key and caches it in MMKV so later starts skip this call, then
     * loads the categories.
     */
    private fun getAccountInfo() {
        SymAccount.getAccountInfo("xyldxC",false,"dgkj888", object :CallshowCallback(){
            override fun callshowInfo(appkey: String?) {
                this@SymHomeFragment.appkey = appkey
                MmkvUtil.set("callshow_appkey", appkey)
                getData()

            }
        })
    }

    /**
     * Requests up to 20 categories. The entry with id 318629 is replaced by its nested children at
     * the end of the flat list, then the first category is selected and its videos are loaded.
     */
    private fun getData() {
        categoryJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = HashMap<String, Any>()
                map["a"] = appkey ?: ""
                map["id"] = "318633"
                map["px"] = 0
                map["ps"] = 20
                // Random 32-character hex token per request: a UUID string with its four dashes
                // removed.
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val videoSubBean = SymRetrofitClient(4).service.getVideoSub(map)
                videoSubBean.data?.cols?.let { it ->
                    val video = it.filter { it.id != "318629" }.toMutableList()
                    // The group's nested cols go after the plain categories, so 5 plain categories
                    // and 3 remaining children give a strip of 8 items.
                    val group = it.filter { it.id == "318629" }.toMutableList()


                    var colsDTO = group[0].cols as List<VideoSubBean.DataDTO.ColsDTO>
                    videoSub.clear()
                    videoSub.addAll(video)
                    // Leave out the "美女" category
                    colsDTO.forEach {
                        if (it.name == "美女") {
                            // Subtraction builds a new list, so the list forEach is walking is not
                            // changed mid-loop.
                            colsDTO = colsDTO - it
                        }
                    }
                    videoSub.addAll(colsDTO)
                    // The first category starts selected, matching subId and a first-page from of
                    // 4.
                    videoSub[0].selected = true
                    subId = videoSub[0].id
                    from = 4
                    LogUtils.d("subid ${videoSub[0].id}")
                    vSubAdapter?.setNewInstance(videoSub)
                    getDataList()

                    // A tap marks only that category as selected, resets to the first page, stops
                    // any pending load-more indicator and reloads the grid.
                    vSubAdapter?.setOnItemClickListener { adapter, view, position ->
                        subId = videoSub[position].id
                        videoSub.forEach {
                            it.selected = it.id == subId
                        }
                        LogUtils.d("subid click ${subId}")
                        from = 4
                        refreshLayout?.finishLoadMore()
                        toRefreshGetData()
                        vSubAdapter?.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                // Only timeout and TLS handshake failures show the no-network panel; other errors
                // leave the screen as it is.
                if (e is SocketTimeoutException || e is SSLHandshakeException) {
                    refreshLayout?.visibility = View.GONE
                    ll_no_network.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Loads one page of 10 videos for subId at page value from. A from of 4 means a first page
     * that replaces the grid; any other value appends.
     */
    fun getDataList() {
        listJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = HashMap<String, Any>()
                map["a"] = appkey ?: ""
                map["id"] = subId!!
                map["px"] = from
                map["ps"] = 10
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val videoSubBean = SymRetrofitClient(4).service.getVideoList(map)
                // The indicator is chosen by refresh versus load-more and is stopped before the
                // null check below, so an empty reply still ends it.
                if (from ==4) {
                    refreshLayout?.finishRefresh()
                } else {
                    refreshLayout?.finishLoadMore()
                }

                val data = videoSubBean.data?:return@launch
                // A short page means there are no more pages. With ps 10, a reply of 7 items turns
                // load-more off, while 10 items keep it on.
                if (data.size < 10) {
                    refreshLayout?.setEnableLoadMore(false)
                } else {
                    refreshLayout?.setEnableLoadMore(true)
                }

                if (from == 4) {
                    // The reply list itself becomes videoList, so later pages are appended to it.
                    videoList = data as MutableList<VideoListBean.DataDTO>
                    vListAdapter?.setNewInstance(videoList)
                    // After a refresh or a category change the grid returns to the top.
                    rcv_video.scrollToPosition(0)
                } else {
                    videoList.addAll(data)
                    vListAdapter?.setList(videoList)
                }

                // The listener reads videoList and from at tap time, so the player gets every
                // video loaded so far and the current page value.
                vListAdapter!!.setOnItemClickListener { adapter, view, position ->
                    VideoListActivitySym.start(activity!!, videoList, position, subId, from)
                }

            }catch (e:java.lang.Exception){
                // Finish the indicator on failure too, or it keeps spinning; a failed page is asked for again.
                if (from ==4) {
                    refreshLayout?.finishRefresh()
                } else {
                    // Undoes the increment from onLoadMore: from 5 fails and goes back to 4, so
                    // the next load-more sends 5 again.
                    from--
                    refreshLayout?.finishLoadMore()
                }

                if (e is SocketTimeoutException || e is SSLHandshakeException) {
                    refreshLayout?.visibility = View.GONE
                    ll_no_network.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Starts the whole load. With network it reuses the cached app key or fetches one; without
     * network it shows the no-network panel, plus a toast when b is true, as from the retry
     * button.
     */
    private fun toGetData(b: Boolean = false) {
        if (isInternetAvailable()){
            refreshLayout?.visibility = View.VISIBLE
            ll_no_network.visibility = View.GONE
            appkey = MmkvUtil.getString("callshow_appkey")
            if (ObjectUtils.isEmpty(appkey)){
                getAccountInfo()
            }else{
                getData()
            }
        }else{
            refreshLayout?.visibility = View.GONE
            ll_no_network.visibility = View.VISIBLE
            if (b) {
                Toast.makeText(activity, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Reloads only the video list for the current subId and from; refresh, load-more and category
     * taps use it, and categories are not fetched again.
     */
    fun toRefreshGetData() {
        if (isInternetAvailable()){
            refreshLayout?.visibility = View.VISIBLE
            ll_no_network.visibility = View.GONE
            getDataList()
        }else{
            refreshLayout?.visibility = View.GONE
            ll_no_network.visibility = View.VISIBLE
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_sym_home
    }

    override fun initData() {

        toGetData()

    }

    /**
     * Sets up both lists, the settings and retry buttons and the refresh listener, and registers
     * with EventBus, which onDestroyView undoes.
     */
    override fun initView() {
        videoSub.clear()
        EventBus.getDefault().register(this)
        StatusBarUtil.setPaddingSmart(
            requireActivity(), rl_home_top
        )

        rcv_sub.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        vSubAdapter = SymVSubAdapter()
        rcv_sub.adapter = vSubAdapter
        rcv_video.layoutManager = GridLayoutManager(requireContext(), 2,RecyclerView.VERTICAL,false)
        vListAdapter = SymVListAdapter()
        rcv_video.adapter = vListAdapter




        RxUtils.doubleClick(iv_set, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<SettingActivity>()

            }

        })

        RxUtils.doubleClick(tv_try_again, object : RxUtils.OnEvent {
            override fun onEventClick() {
                toGetData(true)
            }

        })

        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Moves to the next page; getDataList takes this back if the request fails.
                from++
                toRefreshGetData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Back to the first page, so the reply replaces the grid.
                from = 4
                toRefreshGetData()
            }

        })
    }

    /**
     * Unregisters and cancels both jobs before the views go, so pending replies are not applied to
     * destroyed views.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        categoryJob?.cancel()
        listJob?.cancel()
        super.onDestroyView()
    }

    /**
     * A "setCallPhone" message rebinds the grid items without fetching again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageWrap) {
        if (event.message == "setCallPhone") {
            LogUtils.d("update list ${event.message}")
            vListAdapter?.notifyDataSetChanged()
        }
    }
}
