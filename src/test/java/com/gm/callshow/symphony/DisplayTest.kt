/*
 * Tests the display tab's flow. displayTab opens the fifth tab, waits for its Lottie animation,
 * and taps the use-now button, which asks for the storage permissions. If they are granted, the
 * tab starts SymSelectPictureBaseVMActivity with type 8 and isCameraToGallery false. If they are
 * refused, it shows SymPermissionsTipDialog, whose button opens this app's settings page. The
 * picker starts a pick intent, shows the picture that comes back, and finishes when the pick is
 * cancelled.
 */
package com.gm.callshow.symphony

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.gm.callshow.symphony.ui.MainActivitySym
import com.gm.callshow.symphony.ui.huoshan.camera.SymSelectPictureBaseVMActivity
import com.gm.callshow.symphony.ui.huoshan.dialog.SymPermissionsTipDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(AppTestRunner::class)
class DisplayTest {
    /**
     * Both storage permissions: one test grants them in advance and the other denies both.
     */
    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    private fun displayTab(): MainActivitySym {
        val activity = Robolectric.buildActivity(MainActivitySym::class.java).setup().get()
        activity.findViewById<View>(R.id.ll_five).performClick()
        // Waits until the tab's animation has loaded before tapping the button.
        waitUntil { activity.findViewById<LottieAnimationView>(R.id.lottie_functional_display)?.composition != null }
        tap(activity.findViewById(R.id.tv_functional_display_immediate_use))
        return activity
    }

    @Test
    fun grantedOpensThePickerWithType8() {
        // Granting before the tab opens lets the tap go straight on to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        val activity = displayTab()
        assertEquals("海量发型随心换，一键体验别样风格", activity.findViewById<TextView>(R.id.functional_display_message).text)
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        // The tap must have started exactly one activity.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(SymSelectPictureBaseVMActivity::class.java.name, intent.component!!.className)
        assertEquals(8, intent.getIntExtra("type", 0))
        // Each default is the opposite of the expected value, so a missing extra fails the check.
        assertFalse(intent.getBooleanExtra("isCameraToGallery", true))
    }

    @Test
    fun refusedShowsTheTipWhoseButtonOpensTheAppSettings() {
        val activity = displayTab()
        val request = shadowOf(activity).lastRequestedPermission
        // Answers the request as if the user denied both permissions, using the request code the
        // activity asked with.
        activity.onRequestPermissionsResult(request.requestCode, storage, IntArray(2) { PackageManager.PERMISSION_DENIED })
        waitUntil { ShadowDialog.getLatestDialog() is SymPermissionsTipDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // The settings page is opened for this app's own package.
        assertEquals("package:com.gm.callshow.symphony", intent.dataString)
    }

    /**
     * Native graphics let the real PNG below be decoded into the ImageView.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePickerShowsThePickedPictureAndClosesWithoutOne() {
        val start = Intent(RuntimeEnvironment.getApplication(), SymSelectPictureBaseVMActivity::class.java).putExtra("type", 8)
        val activity = Robolectric.buildActivity(SymSelectPictureBaseVMActivity::class.java, start).setup().get()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picture = File(activity.cacheDir, "picked.png")
        // Writes an 8x8 PNG to hand back as the picked file.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        assertNotNull(activity.findViewById<ImageView>(R.id.iv_picture).drawable)
        val other = Robolectric.buildActivity(SymSelectPictureBaseVMActivity::class.java, start).setup().get()
        // A second picker gets a cancelled result with no data and must finish.
        shadowOf(other).receiveResult(shadowOf(other).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(other.isFinishing)
    }
}
