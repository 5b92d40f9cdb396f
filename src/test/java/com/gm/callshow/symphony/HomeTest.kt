/*
 * Runs the home screen against the ContentServer started before each test and checks the
 * categories, video pages and appkey it serves. subs and videos read the adapters' lists, and
 * loadMoreEnabled reads SmartRefreshLayout's private mEnableLoadMore flag through reflection. The
 * tests cover the category filter and selection, paging by ten until a short page, and the
 * no-network view with its retry. The retry is tested both offline and when the server stops
 * answering. The last tests cover keeping the appkey in MmkvUtil across starts and setting a video
 * as the call show from the player.
 */
package com.gm.callshow.symphony

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gm.callshow.symphony.adapter.SymVListAdapter
import com.gm.callshow.symphony.adapter.SymVSubAdapter
import com.gm.callshow.symphony.phonecall.VideoListActivitySym
import com.gm.callshow.symphony.ui.MainActivitySym
import com.gm.callshow.symphony.util.MmkvUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(AppTestRunner::class)
class HomeTest {

    /**
     * Every test starts with the server running; the timeout test stops the server and starts it
     * again.
     */
    @Before
    fun setUp() = startServer()

    private fun start() = Robolectric.buildActivity(MainActivitySym::class.java).setup().get()

    private fun MainActivitySym.subs() = (findViewById<RecyclerView>(R.id.rcv_sub).adapter as SymVSubAdapter).data

    private fun MainActivitySym.videos() = (findViewById<RecyclerView>(R.id.rcv_video).adapter as SymVListAdapter).data

    private fun MainActivitySym.loadMoreEnabled() =
        SmartRefreshLayout::class.java.getDeclaredField("mEnableLoadMore").also { it.isAccessible = true }.get(findViewById(R.id.refreshLayout)) as Boolean

    @Test
    fun categoriesLeaveOutTheFilteredOneAndTheFirstIsSelected() {
        val activity = start()
        waitUntil { activity.videos().isNotEmpty() }
        // Only these four categories are listed, and only the first starts out selected.
        assertEquals(listOf("热门", "搞笑", "风景", "萌宠"), activity.subs().map { it.name })
        assertEquals(listOf("热门"), activity.subs().filter { it.selected }.map { it.name })
        assertEquals("热门 1", activity.videos()[0].title)
        // Position 2 is 风景; clicking it reloads the grid with that category's videos.
        activity.findViewById<RecyclerView>(R.id.rcv_sub).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitUntil { activity.videos()[0].title == "风景 1" }
        assertEquals(listOf("风景"), activity.subs().filter { it.selected }.map { it.name })
    }

    @Test
    fun loadMoreAppendsUntilAShortPageAndRefreshStartsOver() {
        val activity = start()
        val refreshLayout = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Pages hold ten videos: 10, then 20, then a five-video page makes 25, and that short page
        // turns load-more off.
        waitUntil { activity.videos().size == 10 }
        // The wait repeats autoLoadMore until it reports that it started a load.
        waitUntil { refreshLayout.autoLoadMore() }
        waitUntil { activity.videos().size == 20 }
        assertTrue(activity.loadMoreEnabled())
        waitUntil { refreshLayout.autoLoadMore() }
        waitUntil { activity.videos().size == 25 }
        assertFalse(activity.loadMoreEnabled())
        // Refreshing drops the extra pages and starts again from the first ten.
        waitUntil { refreshLayout.autoRefresh() }
        waitUntil { activity.videos().size == 10 }
        assertEquals("热门 1", activity.videos()[0].title)
    }

    @Test
    fun noNetworkShowsItsViewAndRetryLoadsOnceOnline() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so the network can be restored later in the test.
        val network = connectivity.activeNetworkInfo
        // With no active network, the home screen shows its no-network view at start.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = start()
        val noNetwork = activity.findViewById<View>(R.id.ll_no_network)
        assertEquals(View.VISIBLE, noNetwork.visibility)
        activity.findViewById<View>(R.id.tv_try_again).performClick()
        // Retrying while still offline only shows the toast asking the user to check the
        // connection.
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())
        shadowOf(connectivity).setActiveNetworkInfo(network)
        // Retry is clicked repeatedly until, back online, it hides the no-network view.
        waitUntil { activity.findViewById<View>(R.id.tv_try_again).performClick() && noNetwork.visibility == View.GONE }
        waitUntil { activity.videos().isNotEmpty() }
    }

    @Test
    fun aServerThatDoesNotAnswerInTimeShowsTheNoNetworkViewAndRetryStartsOver() {
        val activity = start()
        val refreshLayout = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        val noNetwork = activity.findViewById<View>(R.id.ll_no_network)
        waitUntil { activity.videos().size == 10 }
        waitUntil { refreshLayout.autoLoadMore() }
        waitUntil { activity.videos().size == 20 }
        // The server is stopped after two pages are shown, so the next page request has to time
        // out.
        ContentServer.stop()
        // Takes connections and never answers: the next page times out, and after a retry the categories too.
        val silent = ServerSocket(ContentServer.PORT, 50, InetAddress.getLoopbackAddress())
        try {
            waitUntil { refreshLayout.autoLoadMore() }
            // The longer wait covers the time the request takes to give up.
            waitUntil(20000) { noNetwork.visibility == View.VISIBLE }
            tap(activity.findViewById(R.id.tv_try_again))
            waitUntil(20000) { noNetwork.visibility == View.VISIBLE }
        } finally {
            // Closes the silent socket and restarts the real server even if a wait fails.
            silent.close()
            startServer()
        }
        // Kept so the test can tell, by identity, when the retry replaces the list.
        val shown = activity.videos()
        tap(activity.findViewById(R.id.tv_try_again))
        waitUntil { activity.videos() !== shown }
        // The retry reloads the categories and the first page from the start.
        assertEquals(4, activity.subs().size)
        assertEquals("热门 1", activity.videos()[0].title)
    }

    @Test
    fun theAppkeyIsFetchedOnceAndKeptAcrossStarts() {
        val first = Robolectric.buildActivity(MainActivitySym::class.java).setup()
        waitUntil { first.get().videos().isNotEmpty() }
        // The first start fetches a key of 32 lowercase hex characters and stores it.
        assertTrue(MmkvUtil.getString("callshow_appkey")!!.matches(Regex("[0-9a-f]{32}")))
        // The first activity is ended before the second start.
        first.pause().stop().destroy()
        // A kept key is used as it is: the server refuses this one, and no new key is asked for.
        MmkvUtil.set("callshow_appkey", "kept")
        val second = start()
        // Gives the second start 1.5 seconds; after that the kept key must still be in place.
        val end = System.currentTimeMillis() + 1500
        waitUntil { System.currentTimeMillis() > end }
        assertEquals("kept", MmkvUtil.getString("callshow_appkey"))
        // The refused key leaves the category list empty.
        assertTrue(second.subs().isEmpty())
    }

    @Test
    fun thePlayerSetsTheCallShowAndTheGridMarksIt() {
        val home = start()
        val grid = home.findViewById<RecyclerView>(R.id.rcv_video)
        waitUntil { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The player is built from the intent that the grid tap started.
        val player = Robolectric.buildActivity(VideoListActivitySym::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val title = player.findViewById<android.widget.TextView>(R.id.tv_title)
        assertEquals("热门 1", title.text)
        // Ten taps move from 热门 1 toward 热门 11, the first video of the second page.
        repeat(10) { player.findViewById<View>(R.id.tv_next).performClick() }
        // Past the end of the first page the next one is asked for.
        waitUntil { title.text == "热门 11" }
        // Eleven back taps return to the first video, across both loaded pages.
        repeat(11) { player.findViewById<View>(R.id.tv_prev).performClick() }
        assertEquals("热门 1", title.text)
        player.findViewById<View>(R.id.tv_set).performClick()
        // Setting stores the chosen video's URL as the call show and adds the video to the
        // history.
        assertEquals(home.videos()[0].url, MmkvUtil.getString("callshow_video"))
        assertEquals(listOf("热门 1"), VideoListActivitySym.getHistory().map { it.title })
        // Reads the visibility of the current-show marker on the first two grid cells.
        val marks = { (0..1).map { grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.tv_current).visibility } }
        // Only the video just set carries the marker.
        waitUntil { marks() == listOf(View.VISIBLE, View.GONE) }
    }
}
