// Stand-in for the Umeng analytics SDK (not served): events are only logged.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    /**
     * Only this two-argument onEvent exists here, while Umeng's MobclickAgent also offers onEvent
     * overloads with a label or an attribute map.
     */
    @JvmStatic
    fun onEvent(context: Context, id: String) {
        Log.d("MobclickAgent", id)
    }
}
