/*
 * Runs a six-tab bottom bar in which each tab shows one fragment in content_layout. Fragments are
 * created on the first tap of their tab and are then hidden and shown, not replaced, so each one
 * keeps its state while another tab is on screen. Every tab click follows the same steps: open a
 * transaction, hide every fragment created so far, reset all tabs to the unselected look, add or
 * show the chosen fragment, mark its tab selected, then commit. The isSelected flag on each tab's
 * LinearLayout is the only record of the current tab, and each click handler reads it to ignore
 * taps on the tab already shown. initView first removes fragments restored into content_layout,
 * then adds the home fragment through setDefaultFragment.
 */
package com.gm.callshow.symphony.ui

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.ui.account.AccountMRFragment
import com.gm.callshow.symphony.ui.base.BaseSymActivity
import com.gm.callshow.symphony.ui.home.SymHomeFragment
import com.gm.callshow.symphony.ui.huoshan.page.SymFunctionalDisplayFragment
import com.gm.callshow.symphony.ui.mulcall.MulCallFragment
import com.gm.callshow.symphony.ui.ring.SymRingFragment
import com.gm.callshow.symphony.ui.wallp.WallpaperFragmentSG
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent

class MainActivitySym:BaseSymActivity()  {
    /**
     * Each of these six fields is null until its tab is first opened and stays set afterwards;
     * hideFragment and the click handlers treat non-null as meaning the fragment has already been
     * added to content_layout.
     */
    private var functionalDisplayFragment:SymFunctionalDisplayFragment?=null
    private var homeFragment: SymHomeFragment?=null
    private var wallpaperFragment: WallpaperFragmentSG?=null
    private var ringFragment: SymRingFragment?=null
    private var accountMRFragment: AccountMRFragment?=null
    private var mulCallFragment: MulCallFragment?=null
    var isbz=false;
    var isReload=false
    /**
     * Set once at the start of initView to the wall-clock time in milliseconds.
     */
    var loadTime: Long = 0

    //计时计数器
    private var firstTime: Long = 0
    /**
     * Queues a hide for every fragment created so far and skips the null ones. Callers then add or
     * show the target in the same transaction; because that show is queued after the hide, the
     * target ends up visible even though it was hidden here too.
     */
    private fun hideFragment(transaction:FragmentTransaction) {

        if (homeFragment!=null)
            transaction.hide(homeFragment!!)
        if (ringFragment!=null)
            transaction.hide(ringFragment!!)
        if (wallpaperFragment!=null)
            transaction.hide(wallpaperFragment!!)
        if (functionalDisplayFragment!=null)
            transaction.hide(functionalDisplayFragment!!)
        if (accountMRFragment!=null)
            transaction.hide(accountMRFragment!!)
        if (mulCallFragment!=null)
            transaction.hide(mulCallFragment!!)

    }


    /**
     * Needs homeFragment to be set already, or the !! below throws; initView assigns it just
     * before calling this. Tab one is marked selected here, so a first tap on it does nothing.
     */
    private fun setDefaultFragment() {
        // Turns off the dark status-bar font. Every tab handler repeats these three calls, so
        // switching tabs keeps the same status-bar style.
        var immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()
        val fragmentManager = supportFragmentManager
        // 开启一个事务
        val transaction = fragmentManager.beginTransaction()
        // Uses add rather than replace, so later tabs are added alongside this fragment and hide
        // it instead of destroying it.
        transaction.add(R.id.content_layout,homeFragment!!)
        transaction.commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.mainColor))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_home)
        // The other five tabs keep their XML state here; updateDefault is not called on this path.
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true

    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the activity, which is the main thread.
     */
    val handler = Handler()
    /**
     * Resets all six tabs to the unselected flag, text colour and icon. Each caller then marks
     * exactly one tab selected, so only one tab looks selected after a switch.
     */
    private fun updateDefault(){

        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        findViewById<LinearLayout>(R.id.ll_five).isSelected = false
        findViewById<LinearLayout>(R.id.ll_six).isSelected = false

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.unselectTextColor))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.unselectTextColor))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.unselectTextColor))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.unselectTextColor))
        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.unselectTextColor))
        findViewById<TextView>(R.id.tv_six).setTextColor(resources.getColor(R.color.unselectTextColor))

        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_home_unc)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.tab_wallpaper_unc)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.tab_ring_d)
        findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.tab_display_d)
        findViewById<ImageView>(R.id.iv_six).setImageResource(R.mipmap.tab_acount_d)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.tab_mulcall_d)


    }
    /**
     * The layout must provide content_layout and the six ll_, tv_ and iv_ views from one to six
     * that every handler looks up by id.
     */
    override fun setLayoutId()=R.layout.activity_main_sym

    /**
     * The order matters here: clear restored fragments, make sure homeFragment exists, add it, and
     * only then wire the tab listeners, which depend on tab one already being selected.
     */
    override fun initView(savedInstanceState: Bundle?) {
        loadTime=System.currentTimeMillis()
        // Tab fragments restored after a recreation are untracked, so they go.
        supportFragmentManager.fragments.filter { it.id == R.id.content_layout }.forEach { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        // On a fresh activity the field is always null at this point, so a new home fragment is
        // built each time initView runs.
        if (homeFragment==null)
            homeFragment = SymHomeFragment()
        setDefaultFragment()
        // The six listeners below share one pattern and differ only in the view ids, the fragment
        // field, the analytics event name and the selected icon.
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            // Marks the current tab; returning early avoids queuing a hide and show of the same
            // fragment and a repeated analytics event.
            if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
                return@setOnClickListener
            }else{
                val fragmentManager = supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                hideFragment(transaction)
                updateDefault()
                // Reports a custom event named home to Umeng analytics on every real switch to
                // this tab, but not on the first display from setDefaultFragment.
                MobclickAgent.onEvent(this, "home")
                var immersionBar = ImmersionBar.with(this)
                immersionBar.statusBarDarkFont(false)
                immersionBar.init()
                if (homeFragment == null) {
                    homeFragment  = SymHomeFragment()
                    transaction.add(R.id.content_layout, homeFragment!!)
                } else {
                    transaction.show(homeFragment!!)
                }
                findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.mainColor))
                findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_home)
                findViewById<LinearLayout>(R.id.ll_one).isSelected = true
                // The view changes above take effect at once, while commit only schedules the
                // fragment changes, so they land shortly after the tab already looks selected.
                transaction.commit()
            }
        }
        // Ring tab: it is tied to ll_three, and the fragment is built only on its first tap.
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {

            if (findViewById<LinearLayout>(R.id.ll_three).isSelected) {
                return@setOnClickListener
            }else{
                val fragmentManager = supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                hideFragment(transaction)
                updateDefault()
                MobclickAgent.onEvent(this, "ring")
                var immersionBar = ImmersionBar.with(this)
                immersionBar.statusBarDarkFont(false)
                immersionBar.init()
                // The first tap creates and adds the fragment; later taps show the same instance,
                // so the ring screen keeps its state between visits.
                if (ringFragment == null) {
                    ringFragment  = SymRingFragment()
                    transaction.add(R.id.content_layout, ringFragment!!)
                } else {
                    transaction.show(ringFragment!!)
                }
                findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.mainColor))
                findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.tab_ring)
                findViewById<LinearLayout>(R.id.ll_three).isSelected = true
                transaction.commit()
            }
        }
        // Wallpaper tab, wired to ll_two, with the same lazy add-then-show handling.
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {

            if (findViewById<LinearLayout>(R.id.ll_two).isSelected) {
                return@setOnClickListener
            }else{
                val fragmentManager = supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                hideFragment(transaction)
                updateDefault()
                MobclickAgent.onEvent(this, "wallpaper")
                var immersionBar = ImmersionBar.with(this)
                immersionBar.statusBarDarkFont(false)
                immersionBar.init()
                if (wallpaperFragment == null) {
                    wallpaperFragment  = WallpaperFragmentSG()
                    transaction.add(R.id.content_layout, wallpaperFragment!!)
                } else {
                    transaction.show(wallpaperFragment!!)
                }
                findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.mainColor))
                findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.tab_wallpaper)
                findViewById<LinearLayout>(R.id.ll_two).isSelected = true
                transaction.commit()
            }
        }
        // Tab five holds SymFunctionalDisplayFragment; it follows the same steps but sends no
        // analytics event.
        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener {

            if (findViewById<LinearLayout>(R.id.ll_five).isSelected) {
                return@setOnClickListener
            }else{
                val fragmentManager = supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                hideFragment(transaction)
                updateDefault()
                var immersionBar = ImmersionBar.with(this)
                immersionBar.statusBarDarkFont(false)
                immersionBar.init()
                if (functionalDisplayFragment == null) {
                    functionalDisplayFragment  = SymFunctionalDisplayFragment()
                    transaction.add(R.id.content_layout, functionalDisplayFragment!!)
                } else {
                    transaction.show(functionalDisplayFragment!!)
                }
                findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.mainColor))
                findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.tab_display)
                findViewById<LinearLayout>(R.id.ll_five).isSelected = true
                transaction.commit()
            }
        }

        // Account tab, wired to ll_six, which sends the account event before switching.
        findViewById<LinearLayout>(R.id.ll_six).setOnClickListener {

            if (findViewById<LinearLayout>(R.id.ll_six).isSelected) {
                return@setOnClickListener
            }else{
                val fragmentManager = supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                hideFragment(transaction)
                updateDefault()
                MobclickAgent.onEvent(this, "account")
                var immersionBar = ImmersionBar.with(this)
                immersionBar.statusBarDarkFont(false)
                immersionBar.init()
                if (accountMRFragment == null) {
                    accountMRFragment  = AccountMRFragment()

                    transaction.add(R.id.content_layout, accountMRFragment!!)
                } else {
                    transaction.show(accountMRFragment!!)
                }
                findViewById<TextView>(R.id.tv_six).setTextColor(resources.getColor(R.color.mainColor))
                findViewById<ImageView>(R.id.iv_six).setImageResource(R.mipmap.tab_account)
                findViewById<LinearLayout>(R.id.ll_six).isSelected = true
                transaction.commit()
            }
        }

        // Tab four holds MulCallFragment and sends no analytics event. Its icon is reset last in
        // updateDefault, but since those calls are independent, their order does not change the
        // result.
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {

            if (findViewById<LinearLayout>(R.id.ll_four).isSelected) {
                return@setOnClickListener
            }else{
                val fragmentManager = supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                hideFragment(transaction)
                updateDefault()

                var immersionBar = ImmersionBar.with(this)
                immersionBar.statusBarDarkFont(false)
                immersionBar.init()
                if (mulCallFragment == null) {
                    mulCallFragment  = MulCallFragment()

                    transaction.add(R.id.content_layout, mulCallFragment!!)
                } else {
                    transaction.show(mulCallFragment!!)
                }
                findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.mainColor))
                findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.tab_mulcall)
                findViewById<LinearLayout>(R.id.ll_four).isSelected = true
                transaction.commit()
            }
        }

    }

    override fun initData() {

    }

    /**
     * Back finishes the activity only when pressed again within 2000 ms of the press that showed
     * the toast. For example, a press at 10,000 ms is 10,000 after 0, so it shows the toast and
     * stores 10,000. A press at 11,500 is only 1,500 later and finishes the activity. A press at
     * 13,000 instead is 3,000 later, so it shows the toast again and restarts the window. A gap of
     * exactly 2000 ms also finishes.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this,"请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }
}
