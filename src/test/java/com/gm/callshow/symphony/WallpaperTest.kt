/*
 * Tests the wallpaper tab and WallpaperListActivitySG against images from ContentServer.
 * WallpaperShadow, installed through @Config, takes the place of WallpaperManager.setBitmap and
 * leaves the set bitmap in the companion's wallpaper field for the last test to measure. The
 * page's image URL travels through the static WallpaperListActivitySG.wallpapers, which open()
 * sets before building the page and the grid click sets for the page it starts. download() taps
 * the button and waits for the success toast; tests that need the download to go ahead grant the
 * storage permissions first.
 */
package com.gm.callshow.symphony

import android.Manifest
import android.app.WallpaperManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.gm.callshow.symphony.dialog.PermissionWarningDialog
import com.gm.callshow.symphony.ui.MainActivitySym
import com.gm.callshow.symphony.ui.wallp.WallpaperAdapter
import com.gm.callshow.symphony.ui.wallp.WallpaperListActivitySG
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import u425u425u420u420u41fu420u41fu425.u425u425u420u420u41fu420u41fu425.u424u41fu425u424u41fu424u424u424.u424u41fu425u424u41fu424u424u424.u425u41fu425u420u424u425u425u424u41fu424.u424u41fu425u424u41fu424u424u424 as DownloadUtil

/** Robolectric 4.18.1's own ShadowWallpaperManager needs a class that SDK 35 lacks: this one keeps the bitmap. */
@Implements(WallpaperManager::class)
class WallpaperShadow {
    @Implementation
    protected fun setBitmap(bitmap: Bitmap, visibleCrop: Rect?, allowBackup: Boolean, which: Int): Int {
        WallpaperTest.wallpaper = bitmap
        return 1
    }
}

@RunWith(AppTestRunner::class)
@Config(shadows = [WallpaperShadow::class])
class WallpaperTest {
    companion object {
        /**
         * Static because the shadow has no link to the test instance; it is not reset between
         * tests.
         */
        var wallpaper: Bitmap? = null
    }

    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    @Before
    fun setUp() = startServer()

    private fun open(url: String): WallpaperListActivitySG {
        WallpaperListActivitySG.wallpapers = url
        return Robolectric.buildActivity(WallpaperListActivitySG::class.java).setup().get()
    }

    private fun download(activity: WallpaperListActivitySG) {
        tap(activity.findViewById(R.id.ll_tv_download))
        waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
    }

    @Test
    fun aCategoryTapShowsItsWallpapersAndAWallpaperTapOpensIt() {
        val main = Robolectric.buildActivity(MainActivitySym::class.java).setup().get()
        main.findViewById<View>(R.id.ll_two).performClick()
        // Three category tabs must be laid out before their colours are read.
        waitUntil { main.findViewById<RecyclerView>(R.id.rcv_top).childCount == 3 }
        val top = main.findViewById<RecyclerView>(R.id.rcv_top)
        val grid = main.findViewById<RecyclerView>(R.id.rcv_wallp)
        val colours = { (0..2).map { (top.getChildAt(it) as TextView).currentTextColor } }
        val selected = ContextCompat.getColor(main, R.color.color_855)
        // The first category starts selected; -1 is opaque white as an ARGB int.
        assertEquals(listOf(selected, -1, -1), colours())
        // Four wallpapers in the first category, then three once the second is picked.
        assertEquals(4, grid.adapter!!.itemCount)
        top.getChildAt(1).performClick()
        waitUntil { grid.adapter!!.itemCount == 3 }
        assertEquals(listOf(-1, selected, -1), colours())
        grid.getChildAt(0).performClick()
        assertEquals(WallpaperListActivitySG::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The grid click hands the first wallpaper's URL to the page through the static field.
        assertEquals((grid.adapter as WallpaperAdapter).data[0], WallpaperListActivitySG.wallpapers)
    }

    @Test
    fun aDownloadSavesOnceWithProgressAndHidesTheButton() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        val url = "http://127.0.0.1:8097/wallpaper/1.jpg"
        val activity = open(url)
        download(activity)
        // The progress label ends at 100% after a finished download.
        assertEquals("100%", activity.findViewById<TextView>(R.id.tv_load_percent).text)
        // The saved file at DownloadUtil's path for this URL must hold more than 10000 bytes, not
        // merely exist.
        assertTrue(File(DownloadUtil.getPhotoSavePath(url)).length() > 10000)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_tv_download).visibility)
        // Both permission answers ask for the file; the second finds it on its way.
        val events = ShadowLog.getLogs().map { it.msg }
        // Read from the Robolectric log: one completed download, one already-downloaded answer,
        // and several progress updates.
        assertEquals(1, events.count { it == "download onCompleted" })
        assertEquals(1, events.count { it == "download onAlreadyDownload" })
        assertTrue(events.count { it == "download onDownloading" } > 1)
        // A page opened again for the same URL finds the file and hides the button from the start.
        assertEquals(View.GONE, open(url).findViewById<View>(R.id.ll_tv_download).visibility)
    }

    @Test
    fun aDownloadNeedsTheNetworkAndThePermissions() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so the network can be restored after the offline check.
        val network = connectivity.activeNetworkInfo
        val activity = open("http://127.0.0.1:8097/wallpaper/2.jpg")
        shadowOf(connectivity).setActiveNetworkInfo(null)
        tap(activity.findViewById(R.id.ll_tv_download))
        assertEquals("网络连接异常！", ShadowToast.getTextOfLatestToast())
        // The network check comes before any permission request.
        assertNull(shadowOf(activity).lastRequestedPermission)
        shadowOf(connectivity).setActiveNetworkInfo(network)
        tap(activity.findViewById(R.id.ll_tv_download))
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, storage, IntArray(2) { PackageManager.PERMISSION_DENIED })
        // Denying both storage permissions ends in PermissionWarningDialog.
        waitUntil { ShadowDialog.getLatestDialog() is PermissionWarningDialog }
    }

    @Test
    fun settingNeedsTheDownloadAndBlocksBackWhileBusy() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        val activity = open("http://127.0.0.1:8097/wallpaper/3.jpg")
        tap(activity.findViewById(R.id.tv_set))
        // Setting is refused until the image is downloaded.
        assertEquals("请下载后再来设置哦", ShadowToast.getTextOfLatestToast())
        download(activity)
        tap(activity.findViewById(R.id.tv_set))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // The back key pair is swallowed while the wallpaper is being set.
        assertFalse(activity.isFinishing)
        waitUntil { activity.isFinishing }
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        // 720 is the width of every image ContentServer draws, so the downloaded file is what was
        // set.
        assertEquals(720, wallpaper!!.width)
    }
}
