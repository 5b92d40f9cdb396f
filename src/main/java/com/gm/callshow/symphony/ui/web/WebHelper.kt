/*
 * WebHelper.showWeb1 puts a page name and a title into an intent for SymWebActivity. That activity
 * sets its title bar from the title extra and loads the matching HTML file from the app's assets
 * into its WebView.
 */
package com.gm.callshow.symphony.ui.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.ui.base.BaseSymActivity

object WebHelper {
    /** Shows the asset page assets/<page>.html under the given title. */
    fun showWeb1(activity: Activity, page: String, title: String) {
        val intent = Intent(activity, SymWebActivity::class.java)
        intent.putExtra("page", page)
        intent.putExtra("title", title)
        activity.startActivity(intent)
    }
}

class SymWebActivity : BaseSymActivity() {

    override fun setLayoutId() = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar(intent.getStringExtra("title"))
    }

    override fun initData() {
        findViewById<WebView>(R.id.web_view).loadUrl("file:///android_asset/${intent.getStringExtra("page")}.html")
    }
}
