package com.yf.common.utils

import android.util.Log

object LogUtil {
    private const val TAG = "ToolBox"

    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    /**
     * Steps of the running app that are worth keeping in the log.
     */
    fun printRunningLog(msg: String) {
        Log.w("$TAG-running", msg)
    }
}
