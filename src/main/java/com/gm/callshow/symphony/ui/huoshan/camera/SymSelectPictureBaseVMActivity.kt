/*
 * Opens the gallery picker, or the camera when isCameraToGallery is true, using the type extra as
 * the request code. It shows the returned picture in iv_picture, and a cancelled or empty answer
 * closes the page.
 */
package com.gm.callshow.symphony.ui.huoshan.camera

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.ui.base.BaseSymActivity

/** Picks a picture from the gallery, or takes one with the camera when isCameraToGallery is set, and shows it. */
class SymSelectPictureBaseVMActivity : BaseSymActivity() {
    private var type = 0

    override fun setLayoutId() = R.layout.activity_picture

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar("选择图片")
    }

    override fun initData() {
        type = intent.getIntExtra("type", 0)
        // The camera intent carries no output URI, so its result arrives in the extras rather than
        // as data.
        val pick = if (intent.getBooleanExtra("isCameraToGallery", false)) {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        } else {
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        }
        // type defaults to 0; onActivityResult ignores answers under any other code.
        startActivityForResult(pick, type)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != type) return
        if (resultCode != Activity.RESULT_OK || data == null) {
            finish()
            return
        }
        val picture = findViewById<ImageView>(R.id.iv_picture)
        // The gallery answers with a URI, the camera with a small bitmap.
        if (data.data != null) picture.setImageURI(data.data) else picture.setImageBitmap(data.extras?.get("data") as Bitmap?)
    }
}
