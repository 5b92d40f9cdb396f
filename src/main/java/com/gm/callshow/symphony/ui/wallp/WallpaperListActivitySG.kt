/*
 * Shows one wallpaper, lets the user download it to storage, and then sets it as the device
 * wallpaper. actionStart stores the wallpaper source in the static wallpapers field and opens the
 * screen. initView loads the preview and wires up the download and set buttons. A download passes
 * a network check, a storage permission request and DownloadUtil, whose listener updates the
 * progress views on the UI thread. Setting the wallpaper runs on a worker thread and reports back
 * through EventBus messages that onEvent handles, while ll_back.isEnabled acts as a busy flag that
 * blocks the back key and both buttons.
 */
package com.gm.callshow.symphony.ui.wallp

import android.Manifest
import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.dialog.PermissionWarningDialog
import com.gm.callshow.symphony.model.MessageWrap
import com.gm.callshow.symphony.ui.base.BaseSymActivity
import com.gm.callshow.symphony.util.LogUtils
import com.gm.callshow.symphony.util.MmkvUtil
import com.gm.callshow.symphony.util.PermissionUtils
import com.gm.callshow.symphony.util.RxUtils
import com.gm.callshow.symphony.util.StatusBarUtil
import com.gm.callshow.symphony.util.ToastUtils
import com.gm.callshow.symphony.util.isInternetAvailable
import java.io.File
import kotlinx.android.synthetic.main.activity_wallpaper_sg.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import u425u425u420u420u41fu420u41fu425.u424u425u425u424u41fu41fu425.u424u41fu425u424u41fu424u424u424.u424u41fu425u424u41fu424u424u424 as Permission
import u425u425u420u420u41fu420u41fu425.u424u425u425u424u41fu41fu425.u424u41fu425u424u41fu424u424u424.u425u41fu425u420u424u425u425u424u41fu424 as PermissionRequester
import u425u425u420u420u41fu420u41fu425.u41fu424u420u420.u424u41fu425u424u41fu424u424u424.u41fu420u424u425u41fu424 as Glide
import u425u425u420u420u41fu420u41fu425.u41fu424u420u420.u424u41fu425u424u41fu424u424u424.u420u424u424u41f as RequestBuilder
import u425u425u420u420u41fu420u41fu425.u425u425u420u420u41fu420u41fu425.u424u41fu425u424u41fu424u424u424.u424u41fu425u424u41fu424u424u424.u425u41fu425u420u424u425u425u424u41fu424.u424u41fu425u424u41fu424u424u424 as DownloadUtil
import u425u425u420u420u41fu420u41fu425.u425u425u420u420u41fu420u41fu425.u424u41fu425u424u41fu424u424u424.u424u41fu425u424u41fu424u424u424.u425u41fu425u420u424u425u425u424u41fu424.u425u425u41fu420u420u420u425u420u425u41f_2 as DownloadListener
import u425u425u420u420u41fu420u41fu425.u425u425u420u420u41fu420u41fu425.u424u41fu425u424u41fu424u424u424.u424u41fu425u424u41fu424u424u424.u425u41fu425u420u424u425u425u424u41fu424.u425u41fu41fu420u420u424_2 as DownloadTask

class WallpaperListActivitySG : BaseSymActivity() {

    /**
     * While true, the download button's click handler returns at once without doing anything.
     */
    var isLoadGd = false
    /**
     * While true, the set-wallpaper button's click handler returns at once without doing anything.
     */
    var isLoadGd2 = false

    /**
     * The subscription returned by subscribe is not kept, which is the result this CheckResult
     * suppression covers.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // The network is checked first, so an offline user sees the toast and is never asked for
        // permissions.
        if (!isInternetAvailable()) {
            Toast.makeText(this, "网络连接异常！", Toast.LENGTH_LONG).show()
            return
        }
        val permissionRequester = PermissionRequester(this)
        // Both storage permissions are requested together. Each Permission that is emitted either
        // starts the download when granted or opens PermissionWarningDialog when refused.
        permissionRequester.permissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe { permission: Permission ->
            if (permission.granted) {
                //用户已经同意该权限
                download()
            } else {
                PermissionWarningDialog(this).show()
            }
        }
    }

    private fun download() {
        // If DownloadUtil reports the wallpaper as already downloaded, only a toast is shown and
        // no new download starts.
        if (DownloadUtil.isDownloaded(wallpapers)) {
            ToastUtils.showLong("已下载")
            return
        }
        // Every callback that touches views wraps the change in runOnUiThread, so it runs on the
        // main thread no matter which thread the listener is called on.
        DownloadUtil.download(wallpapers, object : DownloadListener {
            override fun onAlreadyDownload() {
                LogUtils.d("download onAlreadyDownload")
            }

            // Cancel, pause and error all undo onStart's changes in the same way: they re-enable
            // back and hide the progress overlay.
            override fun onCancel(task: DownloadTask?) {
                LogUtils.d("download onCancel")
                runOnUiThread {
                    ll_back.isEnabled = true
                    ll_download.visibility = View.GONE
                }
            }

            override fun onCompleted(task: DownloadTask?) {
                LogUtils.d("download onCompleted")
                runOnUiThread {
                    ll_back.isEnabled = true
                    ll_download.visibility = View.GONE
                    // Sends the media scanner the saved file's URI so other apps can find it.
                    // refreshUI then hides the download button, because the wallpaper now counts
                    // as downloaded.
                    val localIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val localUri = Uri.fromFile(File(DownloadUtil.getPhotoSavePath(wallpapers)))
                    localIntent.data = localUri
                    sendBroadcast(localIntent)
                    ToastUtils.showLong("保存成功")
                    refreshUI()
                }
            }

            override fun onDownloading(task: DownloadTask?) {
                LogUtils.d("download onDownloading")
                runOnUiThread {
                    ll_back.isEnabled = false
                    // A fractional progress such as 42.7 is truncated to "42%". If task or its
                    // progress is null, the string template renders "null%".
                    tv_load_percent.text = "${task?.progress?.toInt()}%"
                }
            }

            override fun onError(task: DownloadTask?, e: Int) {
                LogUtils.d("download onError")
                runOnUiThread {
                    // The error code e is only logged indirectly and never shown. The network
                    // toast appears only when the device is offline at the moment of the error.
                    if (!isInternetAvailable()) {
                        Toast.makeText(this@WallpaperListActivitySG, "网络连接异常！", Toast.LENGTH_LONG).show()
                    }
                    ll_back.isEnabled = true
                    ll_download.visibility = View.GONE
                }
            }

            override fun onPause(task: DownloadTask?) {
                LogUtils.d("download onPause")
                runOnUiThread {
                    ll_back.isEnabled = true
                    ll_download.visibility = View.GONE
                }
            }

            override fun onPrepare(task: DownloadTask?) {
                LogUtils.d("download onPrepare")
            }

            override fun onStart(task: DownloadTask?) {
                LogUtils.d("download onStart")
                runOnUiThread {
                    // Back stays disabled from here until a completion, cancel, pause or error
                    // callback enables it again.
                    ll_back.isEnabled = false
                    ll_download.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Shows the download button only while DownloadUtil reports the wallpaper as not downloaded.
     * It runs once when the screen opens and again after each completed download.
     */
    internal fun refreshUI() {
        if (DownloadUtil.isDownloaded(wallpapers)) {
            ll_tv_download.visibility = View.GONE
        } else {
            ll_tv_download.visibility = View.VISIBLE

        }
    }

    private fun setWallpapers() {
        // Setting the wallpaper needs both a finished download and the two storage permissions
        // already granted. The permissions are not requested here: if they are missing, only the
        // warning dialog is shown.
        if (DownloadUtil.isDownloaded(wallpapers)) {
            if (PermissionUtils.isGranted(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                //你已经赋予app读写手机文件的能力
                val m = WallpaperManager.getInstance(this)

                // Back stays disabled and the ll_set overlay stays visible until onEvent receives
                // the worker's result.
                ll_back.isEnabled = false
                ll_set.visibility = View.VISIBLE
                // Decoding the file and calling setBitmap are blocking work, so they run off the
                // main thread. Any Exception becomes a "to_error" message, and EventBus delivers
                // both outcomes to onEvent on the main thread.
                Thread {
                    try {
                        m.setBitmap(BitmapFactory.decodeFile(DownloadUtil.getPhotoSavePath(wallpapers)))
                        EventBus.getDefault().post(MessageWrap.getInstance("to_finish"))
                    } catch (e: Exception) {
                        EventBus.getDefault().post(MessageWrap.getInstance("to_error"))
                    }
                }.start()
            } else {
                PermissionWarningDialog(this).show()
            }
        } else {
            ToastUtils.showLong("请下载后再来设置哦")
        }
    }

    /**
     * 屏蔽返回键
     *
     * @param event 事件
     * @return 按键是否被处理掉
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The back key is consumed by returning true, for both its down and up events, while
        // ll_back is disabled. This stops the screen from closing during a download or wallpaper
        // change.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return if (ll_back.isEnabled)
                super.dispatchKeyEvent(event)
            else
                true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_video_top)
        // Registering here is what lets onEvent receive the worker thread's messages. It is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        MmkvUtil.set("isFirst", true)
        ll_back.setOnClickListener { this.finish() }

        // Builds a request for the current wallpapers value, calls preload on it, and then binds
        // it to iv_photo as the preview.
        val requestBuilder: RequestBuilder = Glide.with()
            .load(wallpapers)
        requestBuilder.preload()
        requestBuilder.into(iv_photo)

        // The click acts only when ll_back is enabled, so a second tap during a download or a
        // wallpaper change is ignored.
        RxUtils.doubleClick(ll_tv_download, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (isLoadGd)
                    return
                if (ll_back.isEnabled) {
                    isLoadGd = false
                    checkAndRequestPermission()
                }

            }
        })

        RxUtils.doubleClick(tv_set, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (isLoadGd2)
                    return
                if (ll_back.isEnabled) {
                    isLoadGd2 = false
                    setWallpapers()
                }
            }
        })
        // Sets the download button's starting visibility from whether the wallpaper is already
        // downloaded.
        refreshUI()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_wallpaper_sg
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageWrap: MessageWrap) {
        // Any other MessageWrap posted on the default EventBus is ignored here. Success closes the
        // screen, while failure keeps it open so the user can try again.
        when {
            messageWrap.message == "to_finish" -> {
                ll_back.isEnabled = true
                ll_set.visibility = View.GONE
                ToastUtils.showLong("设置成功")
                finish()
            }
            messageWrap.message == "to_error" -> {
                ll_back.isEnabled = true
                ll_set.visibility = View.GONE
                ToastUtils.showLong("设置失败")
            }
        }
    }

    companion object {
        @JvmField
        var wallpapers = ""
        fun actionStart(context: Context, wallpaper: String) {
            val intent = Intent(context, WallpaperListActivitySG::class.java)
            // Assigned before startActivity so the new instance reads this wallpaper in initView.
            // Any screen already open will also see the new value.
            wallpapers = wallpaper
            context.startActivity(intent)
        }

    }
}
