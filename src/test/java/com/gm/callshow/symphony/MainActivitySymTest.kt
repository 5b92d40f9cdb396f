/*
 * Checks the bottom tab bar of MainActivitySym: each tab area click must leave exactly one visible
 * tab fragment of the expected type and colour only its own label, fragments must be created once
 * and then hidden or shown, recreation must fall back to home, and back must need two presses
 * within two seconds. tabFragments keeps only the BaseSymFragment instances from the fragment
 * manager, and waitUntil { true } runs one 10 ms looper step so the click's fragment transaction
 * commits.
 */
package com.gm.callshow.symphony

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gm.callshow.symphony.ui.MainActivitySym
import com.gm.callshow.symphony.ui.account.AccountMRFragment
import com.gm.callshow.symphony.ui.base.BaseSymFragment
import com.gm.callshow.symphony.ui.home.SymHomeFragment
import com.gm.callshow.symphony.ui.huoshan.page.SymFunctionalDisplayFragment
import com.gm.callshow.symphony.ui.mulcall.MulCallFragment
import com.gm.callshow.symphony.ui.ring.SymRingFragment
import com.gm.callshow.symphony.ui.wallp.WallpaperFragmentSG
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class MainActivitySymTest {

    @Test
    fun tabsShowTheirFragmentAndColourOnlyTheirTab() {
        val activity = Robolectric.buildActivity(MainActivitySym::class.java).setup().get()
        // Home comes last: it is selected at start, and ending on it lets the test check that the
        // first fragment is reused.
        val tabs = listOf(Triple(R.id.ll_two, R.id.tv_two, WallpaperFragmentSG::class.java),
            Triple(R.id.ll_three, R.id.tv_three, SymRingFragment::class.java), Triple(R.id.ll_four, R.id.tv_four, MulCallFragment::class.java),
            Triple(R.id.ll_five, R.id.tv_five, SymFunctionalDisplayFragment::class.java),
            Triple(R.id.ll_six, R.id.tv_six, AccountMRFragment::class.java), Triple(R.id.ll_one, R.id.tv_one, SymHomeFragment::class.java))
        // single() also asserts that setup created only the home fragment.
        val home = tabFragments(activity).single()
        for ((tab, label, type) in tabs) {
            activity.findViewById<View>(tab).performClick()
            waitUntil { true }
            assertEquals(type, tabFragments(activity).single { !it.isHidden }.javaClass)
            val coloured = tabs.map { it.second }.filter {
                activity.findViewById<TextView>(it).currentTextColor == ContextCompat.getColor(activity, R.color.mainColor)
            }
            // Exactly one label may carry mainColor, and it must be the clicked tab's.
            assertEquals(listOf(label), coloured)
        }
        // Each fragment was created once; home is the first one again, and tapping it again changes nothing.
        assertTrue(home === tabFragments(activity).single { !it.isHidden })
        activity.findViewById<View>(R.id.ll_one).performClick()
        waitUntil { true }
        // One fragment per tab; the repeated home tap added none.
        assertEquals(6, tabFragments(activity).size)
        assertTrue(home === tabFragments(activity).single { !it.isHidden })
    }

    @Test
    fun recreatingShowsOnlyTheHomeTab() {
        val controller = Robolectric.buildActivity(MainActivitySym::class.java).setup()
        controller.get().findViewById<View>(R.id.ll_two).performClick()
        waitUntil { true }
        val activity = controller.recreate().get()
        waitUntil { true }
        // Although ll_two was chosen before recreate(), only the home fragment is visible
        // afterwards.
        assertEquals(SymHomeFragment::class.java, tabFragments(activity).single { !it.isHidden }.javaClass)
    }

    private fun tabFragments(activity: MainActivitySym) = activity.supportFragmentManager.fragments.filterIsInstance<BaseSymFragment>()

    @Test
    fun secondBackPressWithinTwoSecondsFinishes() {
        val activity = Robolectric.buildActivity(MainActivitySym::class.java).setup().get()
        activity.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        // The activity reads the wall clock, which Robolectric leaves running.
        Thread.sleep(2100)
        activity.onBackPressed()
        // The sleep outlasted the two-second window, so this press counted as a first one again: a
        // second toast and no finish.
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        // This third press came within the window of the second.
        assertTrue(activity.isFinishing)
    }
}
