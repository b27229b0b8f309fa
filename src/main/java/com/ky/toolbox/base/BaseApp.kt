/*
 * Application entry point that opens the ObjectBox store after CommonApp setup, before any
 * activity or receiver in this app runs, so their ObjectBox.store reads find it open; WorkManager
 * gets a default configuration.
 */
package com.ky.toolbox.base

import androidx.work.Configuration
import com.ky.toolbox.db.ObjectBox
import com.yf.common.base.CommonApp

class BaseApp : CommonApp(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()

        ObjectBox.init(this)
    }

    // WorkManager initialises itself from this on first use.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

}
