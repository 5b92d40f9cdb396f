/*
 * Stores the Application as a static context in onCreate, for code with no Context of its own;
 * reading it before onCreate throws, since it is lateinit.
 */
package com.gm.callshow.symphony

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

class SymApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        /** The app context for the utils that are called without one. */
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
    }
}
