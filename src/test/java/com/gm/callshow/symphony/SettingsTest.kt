/*
 * Tests SettingActivity and the pages it leads to, with ContentServer running on the loopback
 * interface; start() returns at once if it is already up, so the server and its feedbacks list
 * live on across tests. Navigation is checked through the intents queued on the shadow activity,
 * clicks go through tap() to pass the click guard, and permission answers are delivered by hand
 * with onRequestPermissionsResult because Robolectric records requests without answering them.
 */
package com.gm.callshow.symphony

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gm.callshow.symphony.adapter.SymVListAdapter
import com.gm.callshow.symphony.dialog.PermissionWarningDialog
import com.gm.callshow.symphony.model.ResultData
import com.gm.callshow.symphony.model.UpdateRequest
import com.gm.callshow.symphony.model.VideoListBean
import com.gm.callshow.symphony.phonecall.LocalVideoListActivitySym
import com.gm.callshow.symphony.phonecall.VideoListActivitySym
import com.gm.callshow.symphony.repository.MainRepository
import com.gm.callshow.symphony.repository.datasource.RemoteDataSource
import com.gm.callshow.symphony.ui.MainActivitySym
import com.gm.callshow.symphony.ui.mine.SettingActivity
import com.gm.callshow.symphony.ui.mine.SymAboutUsActivitySG
import com.gm.callshow.symphony.ui.mine.SymCallHistoryActivitySG
import com.gm.callshow.symphony.ui.mine.SymContactActivitySG
import com.gm.callshow.symphony.ui.mine.SymFeedbackActivitySG
import com.gm.callshow.symphony.ui.mine.SymMineActivitySG
import com.gm.callshow.symphony.ui.web.SymWebActivity
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class SettingsTest {

    @Before
    fun setUp() = startServer()

    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun theGearAndTheRowsOpenTheirPages() {
        val home = Robolectric.buildActivity(MainActivitySym::class.java).setup().get()
        tap(home.findViewById(R.id.iv_set))
        // nextStartedActivity pops the intent from the shadow's queue, so each check sees only the
        // latest start.
        assertEquals(SettingActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        val activity = settings()
        val rows = listOf(R.id.rl_call_show to SymCallHistoryActivitySG::class.java, R.id.rl_setting to SymMineActivitySG::class.java,
            R.id.rl_ys to SymWebActivity::class.java, R.id.rl_gywm to SymAboutUsActivitySG::class.java,
            R.id.rl_lxkf_mine to SymContactActivitySG::class.java, R.id.rl_yjfk_mine to SymFeedbackActivitySG::class.java,
            R.id.rl_xy to SymWebActivity::class.java)
        for ((row, page) in rows) {
            tap(activity.findViewById(row))
            // peek leaves the intent queued; every row's intent but rl_xy's is then popped, so the
            // user-agreement intent is the one left for the SymWebActivity built below.
            assertEquals(page.name, shadowOf(activity).peekNextStartedActivity().component!!.className)
            if (row != R.id.rl_xy) shadowOf(activity).nextStartedActivity
        }
        val web = Robolectric.buildActivity(SymWebActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("用户协议", web.findViewById<TextView>(R.id.tv_title).text)
        // The page loads the bundled asset, not a remote address.
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        activity.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun historyListsTheCallShowsNewestFirst() {
        val empty = Robolectric.buildActivity(SymCallHistoryActivitySG::class.java).setup().get()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tv_empty).visibility)
        // Call shows set through VideoListActivitySym make up the history; the one set last must
        // be listed first.
        VideoListActivitySym.setCallShow(VideoListBean.DataDTO("1", "first", null, "u1"))
        VideoListActivitySym.setCallShow(VideoListBean.DataDTO("2", "second", null, "u2"))
        val history = Robolectric.buildActivity(SymCallHistoryActivitySG::class.java).setup().get()
        val adapter = history.findViewById<RecyclerView>(R.id.rcv_list).adapter as SymVListAdapter
        assertEquals(listOf("second", "first"), adapter.data.map { it.title })
        assertEquals(View.GONE, history.findViewById<View>(R.id.tv_empty).visibility)
    }

    @Test
    fun localVideosNeedTheStoragePermissions() {
        val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = settings()
        tap(activity.findViewById(R.id.rl_set_local))
        val request = shadowOf(activity).lastRequestedPermission
        // Both denied; the request code is the one the activity's result registry used, so the
        // answer reaches the waiting launcher.
        activity.onRequestPermissionsResult(request.requestCode, storage, IntArray(2) { PackageManager.PERMISSION_DENIED })
        waitUntil { ShadowDialog.getLatestDialog() is PermissionWarningDialog }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        // Dropping earlier queued starts lets the final assertNull prove that the second tap
        // started exactly one activity.
        shadowOf(activity).clearNextStartedActivities()
        tap(activity.findViewById(R.id.rl_set_local))
        // The granted answer reaches the page through the main looper, so the start is awaited
        // rather than checked at once.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LocalVideoListActivitySym::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun feedbackIsRefusedWhenEmptyAndToldTheServersAnswer() {
        val activity = Robolectric.buildActivity(SymFeedbackActivitySG::class.java).setup().get()
        val submit = activity.findViewById<View>(R.id.tv_submit)
        val content = activity.findViewById<EditText>(R.id.et_content)
        tap(submit)
        // Empty text is refused on the page itself, before any request.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        // Blank text passes the page and is refused by the server.
        content.setText("  ")
        tap(submit)
        // ContentServer answers code 400 for whitespace-only content, which the page reports as a
        // failure.
        waitUntil { ShadowToast.getTextOfLatestToast() == "提交失败，请稍后再试" }
        content.setText("很好用")
        tap(submit)
        waitUntil { ShadowToast.getTextOfLatestToast() == "提交成功" }
        // feedbacks is never cleared, so the newest entry, not the only one, is checked.
        assertEquals("很好用", ContentServer.feedbacks.last()["content"].asString)
    }

    @Test
    fun updateAnswersTheNewerVersionAndFailsWithTheServerDown() = runBlocking {
        val repository = MainRepository(RemoteDataSource())
        // The catalogue's update entry is newer than versionCode 1, so the server returns it as
        // data, its downloadUrl prefixed with the request's host.
        assertEquals("1.1.0", (repository.getUpdate(UpdateRequest(1)) as ResultData.Success).data.versionName)
        // With versionCode 2 the server sends no data, so the catalogue's update versionCode must
        // be exactly 2: 2 > 1 answers, 2 > 2 does not.
        assertNull((repository.getUpdate(UpdateRequest(2)) as ResultData.Success).data)
        ContentServer.stop()
        try {
            // With nothing listening on port 8097 the request fails, and the repository reports
            // that as ResultData.Error.
            assertTrue(repository.getUpdate(UpdateRequest(1)) is ResultData.Error)
        } finally {
            // Restarted even when the assertion fails, so later tests in the same run still find
            // the server.
            startServer()
        }
    }

    @Test
    fun aboutShowsTheVersionName() {
        val about = Robolectric.buildActivity(SymAboutUsActivitySG::class.java).setup().get()
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text)
    }
}
