/*
 * Application base that keeps itself in the companion's context for app-wide use, then starts the
 * utilcode library.
 */
package com.yf.common.base

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils

open class CommonApp : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        Utils.init(this)
    }

    companion object {
        lateinit var context: Context
            private set
    }
}
