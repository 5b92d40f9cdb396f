/*
 * Builds the settings screen by wiring each row to a destination in initView. Every row tap goes
 * through RxUtils.doubleClick, except the close icon, which uses a plain click listener and
 * finishes the activity. Most rows start another activity directly. The two agreement rows open a
 * web page through WebHelper.showWeb1 with a page key and a title string. The rl_set_local row
 * first requests storage permission.
 */
package com.gm.callshow.symphony.ui.mine

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout

import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.dialog.PermissionWarningDialog
import com.gm.callshow.symphony.phonecall.LocalVideoListActivitySym
import com.gm.callshow.symphony.ui.base.BaseSymActivity
import com.gm.callshow.symphony.ui.web.WebHelper
import com.gm.callshow.symphony.util.RxUtils
import com.gm.callshow.symphony.util.StatusBarUtil

import com.tbruyelle.rxpermissions2.RxPermissions
import org.jetbrains.anko.startActivity

class SettingActivity :BaseSymActivity(){

    override fun setLayoutId() = R.layout.activity_setting
    override fun initData() {

    }

    /**
     * All setup happens here; initData has no work for this screen.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_mine_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
        val rlCallShow = findViewById<RelativeLayout>(R.id.rl_call_show)
        RxUtils.doubleClick(rlCallShow,object :RxUtils.OnEvent{
            override fun onEventClick() {
                startActivity<SymCallHistoryActivitySG>()
            }
        })
        val rlLocalCall = findViewById<RelativeLayout>(R.id.rl_set_local)
        RxUtils.doubleClick(rlLocalCall,object :RxUtils.OnEvent{
            override fun onEventClick() {
                // This row does not open its screen directly; the permission result decides
                // whether LocalVideoListActivitySym starts.
                checkAndRequestPermission()
            }
        })

        val rlSetting = findViewById<RelativeLayout>(R.id.rl_setting)
        RxUtils.doubleClick(rlSetting,object :RxUtils.OnEvent{
            override fun onEventClick() {
                startActivity<SymMineActivitySG>()
            }
        })
        val rlXy = findViewById<RelativeLayout>(R.id.rl_xy)
        RxUtils.doubleClick(rlXy,object :RxUtils.OnEvent{
            override fun onEventClick() {
                // The first argument selects the page and the second is its title string; the two
                // agreement rows differ only in these values.
                WebHelper.showWeb1(this@SettingActivity, "user_agreement", "用户协议")
            }
        })
        val rlYs = findViewById<RelativeLayout>(R.id.rl_ys)
        RxUtils.doubleClick(rlYs,object :RxUtils.OnEvent{
            override fun onEventClick() {
                WebHelper.showWeb1(this@SettingActivity, "privacy_agreement", "隐私协议")
            }
        })
        val rlGy = findViewById<RelativeLayout>(R.id.rl_gywm)
        RxUtils.doubleClick(rlGy,object :RxUtils.OnEvent{
            override fun onEventClick() {
                startActivity<SymAboutUsActivitySG>()
            }
        })
        val rlLxkf = findViewById<RelativeLayout>(R.id.rl_lxkf_mine)
        RxUtils.doubleClick(rlLxkf,object :RxUtils.OnEvent{
            override fun onEventClick() {
                startActivity<SymContactActivitySG>()
            }
        })
        val rlYjfk = findViewById<RelativeLayout>(R.id.rl_yjfk_mine)
        RxUtils.doubleClick(rlYjfk,object :RxUtils.OnEvent{
            override fun onEventClick() {
                startActivity<SymFeedbackActivitySG>()
            }
        })
    }

    /**
     * The Disposable returned by subscribe is not stored, which is what the suppressed CheckResult
     * warning is about.
     */
    @SuppressLint("CheckResult")
    //检查存储权限
    private fun checkAndRequestPermission() {
        // requestEachCombined emits one result for both names, granted only when both are.
        RxPermissions(this)
            .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe { permission ->
                if (permission.granted) {
                    //设置本地电话
                    startActivity<LocalVideoListActivitySym>()
                } else {
                    // Any denial, including one where the system will no longer prompt, shows
                    // PermissionWarningDialog; the user must tap the row again to retry.
                    PermissionWarningDialog(this@SettingActivity).show()
                }
            }
    }

}
