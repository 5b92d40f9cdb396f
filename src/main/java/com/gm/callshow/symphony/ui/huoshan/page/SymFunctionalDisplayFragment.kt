/*
 * Shows a promotional screen with a Lottie animation and a fixed caption, and puts its one action
 * behind storage permission. A tap on the use button, registered through RxUtils.doubleClick in
 * initView, calls checkAndRequestPermission, which asks for both storage permissions as one
 * combined request. A grant opens SymSelectPictureBaseVMActivity with type 8 and isCameraToGallery
 * false. A denial shows SymPermissionsTipDialog, whose confirm button hands off to
 * PermissionUtil.GoToSetting. onResume, onPause and onDestroy play, pause and cancel the animation
 * to follow the fragment's lifecycle.
 */
package com.gm.callshow.symphony.ui.huoshan.page

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.ui.base.BaseSymFragment
import com.gm.callshow.symphony.ui.huoshan.camera.SymSelectPictureBaseVMActivity
import com.gm.callshow.symphony.ui.huoshan.dialog.SymPermissionsTipDialog
import com.gm.callshow.symphony.ui.huoshan.utils.PermissionUtil
import com.gm.callshow.symphony.util.RxUtils
import com.gm.callshow.symphony.util.StatusBarUtil

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

class SymFunctionalDisplayFragment : BaseSymFragment() {

    /**
     * Holds the dialog from the latest denial; each showPermissionDialog call replaces it with a
     * new instance instead of reusing the old one.
     */
    private var wmPermissionsDialog: SymPermissionsTipDialog? = null
    /**
     * requestEachCombined emits one result for all entries here, granted only when both are.
     */
    val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    override fun setLayoutResId(): Int {
        return R.layout.fragment_functional_display
    }

    override fun initData() {

    }
    /**
     * The Disposable returned by subscribe is not kept, which the CheckResult lint would otherwise
     * report.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        RxPermissions(this)
            .requestEachCombined(*storagePermissions)
            .subscribe(object : Consumer<Permission> {
                override fun accept(permission: Permission?) {
                    if (permission!!.granted) {
                        toFunctionalDisplayActivity(8)
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        showPermissionDialog()
                    } else {
                        showPermissionDialog()
                    }
                }
            })
    }


    private fun showPermissionDialog() {
        wmPermissionsDialog =
            SymPermissionsTipDialog(
                requireActivity()
            )
        // Only the confirm action is handled; it calls PermissionUtil.GoToSetting with the host
        // activity.
        wmPermissionsDialog!!.setOnSelectButtonListener(object : SymPermissionsTipDialog.OnSelectQuitListener{
            override fun sure() {
                PermissionUtil.GoToSetting(requireActivity())
            }
        })
        wmPermissionsDialog!!.show()
    }

    /**
     * 跳转选择图片页面
     */
    private fun toFunctionalDisplayActivity(type: Int) {
        // Extras are passed under the keys "type" and "isCameraToGallery"; the only caller passes
        // type 8.
        val intent = Intent(requireActivity(), SymSelectPictureBaseVMActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("isCameraToGallery", false)
        startActivity(intent)
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<LinearLayout>(R.id.ll_functional_display_all))
        val mTV = requireView().findViewById<TextView>(R.id.functional_display_message)
        mTV.text = "海量发型随心换，一键体验别样风格"
        val mLottie: LottieAnimationView =
            requireView().findViewById(R.id.lottie_functional_display)
        // The image folder is set before the animation JSON is loaded, so image layers in
        // display_bbfx/data.json resolve against display_bbfx/images.
        mLottie.setImageAssetsFolder("display_bbfx/images")
        requireView().findViewById<LottieAnimationView>(R.id.lottie_functional_display).setAnimation("display_bbfx/data.json")
        requireView().findViewById<LottieAnimationView>(R.id.lottie_functional_display).playAnimation()
        val tvFavour = requireView().findViewById<TextView>(R.id.tv_functional_display_immediate_use)
        RxUtils.doubleClick(tvFavour,object : RxUtils.OnEvent{
            override fun onEventClick() {
                checkAndRequestPermission()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // the view may already be gone once onDestroy runs
        view?.findViewById<LottieAnimationView>(R.id.lottie_functional_display)?.cancelAnimation()
    }
    override fun onPause() {
        super.onPause()
        // requireView still works while the fragment pauses; pausing here and playing in onResume
        // keeps the animation running only while the screen is in front.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_functional_display).pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<LottieAnimationView>(R.id.lottie_functional_display).playAnimation()
    }

}
