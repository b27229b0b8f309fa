package com.ky.toolbox.base

import com.ky.toolbox.db.ObjectBox
import com.yf.common.base.CommonApp

class BaseApp : CommonApp() {

    override fun onCreate() {
        super.onCreate()

        // The store is opened here so ObjectBox.store exists before any activity or receiver uses
        // it.
        ObjectBox.init(this)
    }

}
