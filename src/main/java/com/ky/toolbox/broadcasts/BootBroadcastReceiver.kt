/*
 * On boot completion, starts MainActivity after five seconds unless this app's own package is
 * already reported as running; other actions are only logged.
 */
package com.ky.toolbox.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.ky.toolbox.MainActivity

/**
 * 开机广播接收者
 */
class BootBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val action: String? = intent?.action
        Log.d(TAG, "onReceive: $action")
        // String?.equals is null-safe, so an intent with no action simply fails this check.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            if (AppUtils.isAppRunning("com.ky.toolbox")) {
                Log.d(TAG, "onReceive: 开机广播_APP已运行")
            } else {
                Log.d(TAG, "onReceive: 开机广播_APP未运行")
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    // 启动首页
                    val intent = Intent(context, MainActivity::class.java)
                    // NEW_TASK is required because the receiver's context is not an Activity; if
                    // context is null, nothing is started.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context?.startActivity(intent)
                }, 5000)
            }
        }
    }

    companion object {
        const val TAG = "BootBroadcastReceiver"
    }
}
