/*
 * Reacts to package broadcasts for apps stored as both installed and keep-alive. It extracts the
 * package name from the intent data and ignores any other package. After an add or replace it
 * relaunches the app if the app is present, while the remaining actions only log whether the
 * package is still installed. The keep-alive list is re-read from ObjectBox on each broadcast, so
 * changes to the rows take effect on the next event.
 */
package com.ky.toolbox.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.ky.toolbox.db.DbApps
import com.ky.toolbox.db.DbApps_
import com.ky.toolbox.db.ObjectBox
import java.util.ArrayList

/**
 * 应用更新接收者
 */
class UpdateBroadcastReceiver : BroadcastReceiver() {
    companion object {
        const val TAG: String = "UpdateBroadcastReceiver"
    }

    /**
     * Overwritten with a fresh query result on each broadcast and read only inside that same
     * onReceive call.
     */
    private var appList: List<DbApps> = ArrayList()

    override fun onReceive(context: Context, intent: Intent) {
        Log.i(TAG, "安装包监听_action:" + intent.action);

        val appBox = ObjectBox.store.boxFor(DbApps::class.java)
        var queryBuilder = appBox.query()
        // Both conditions must hold; a row that is keep-alive but not marked installed is not
        // matched.
        queryBuilder.equal(DbApps_.isInstalled, true)
        queryBuilder.equal(DbApps_.isKeepLive, true)
        var query = queryBuilder.build()
        var dbApps = query.find()

        query.close()

        appList = dbApps


        // Package broadcasts carry a package: URI, so package:com.ky.sale splits into [package,
        // com.ky.sale] and index 1 is the name. A missing data string throws at !!, and a value
        // without a colon throws at [1].
        val apkPackageName = intent.dataString!!.split(":")[1]
        // Returns early for anything not on the list. This also applies to this app's own package,
        // so the self-launch branches below run only when it is itself stored as installed and
        // keep-alive.
        if (appList.none { it.packageName == apkPackageName }) {
            Log.e(TAG, "${apkPackageName} 不在保活名单中")
            return
        }

        // 安装包状态改变后，检查本机是否存在目标安装包
        if (intent.action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            Log.e(TAG, "安装包监听_ADDED，包名：${apkPackageName}")

            // 安装自身，都需要通过广播启动app，做自我更新
            if (apkPackageName.equals("com.ky.toolbox")) {
                AppUtils.launchApp(apkPackageName)
            }

            val isExist = AppUtils.isAppInstalled(apkPackageName);

            if (isExist) {  //APP存在
                Log.d(TAG, "isExist=" + isExist + " APP存在")

                AppUtils.launchApp(apkPackageName)

            } else { //APP不存在
                Log.d(TAG, "isExist=" + isExist + " APP不存在")
            }

        }

        // 安装包状态改变后，检查本机是否存在目标安装包
        if (intent.action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            Log.e(TAG, "安装包监听_REMOVED，包名：${apkPackageName}")

            val isExist = AppUtils.isAppInstalled(apkPackageName);

            if (isExist) {  //APP存在
                Log.d(TAG, "isExist=" + isExist + " APP存在")

            } else { //APP不存在
                Log.d(TAG, "isExist=" + isExist + " APP不存在")
            }

        }

        // 安装包状态改变后，检查本机是否存在目标安装包
        if (intent.action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
            Log.e(TAG, "安装包监听_REPLACED，包名：${apkPackageName}")

            // 安装自身，都需要通过广播启动app，做自我更新
            if (apkPackageName.equals("com.ky.toolbox")) {
                AppUtils.launchApp(apkPackageName)
            }

            val isExist = AppUtils.isAppInstalled(apkPackageName);

            if (isExist) {  //APP存在
                Log.d(TAG, "isExist=" + isExist + " APP存在")

                AppUtils.launchApp(apkPackageName)

            } else { //APP不存在
                Log.d(TAG, "isExist=" + isExist + " APP不存在")
            }

        }

        if (intent.action.equals(Intent.ACTION_PACKAGE_CHANGED)) {
            Log.e(TAG, "安装包监听_CHANGED，包名：${apkPackageName}")

            val isExist = AppUtils.isAppInstalled(apkPackageName);

            if (isExist) {  //APP存在
                Log.d(TAG, "isExist=" + isExist + " APP存在")

            } else { //APP不存在
                Log.d(TAG, "isExist=" + isExist + " APP不存在")
            }

        }

        if (intent.action.equals(Intent.ACTION_PACKAGE_RESTARTED)) {
            Log.e(TAG, "安装包监听_RESTARTED，包名：${apkPackageName}")

            val isExist = AppUtils.isAppInstalled(apkPackageName);

            if (isExist) {  //APP存在
                Log.d(TAG, "isExist=" + isExist + " APP存在")

            } else { //APP不存在
                Log.d(TAG, "isExist=" + isExist + " APP不存在")
            }

        }

        if (intent.action.equals(Intent.ACTION_PACKAGE_DATA_CLEARED)) {
            Log.e(TAG, "安装包监听_DATA_CLEARED，包名：${apkPackageName}")

            val isExist = AppUtils.isAppInstalled(apkPackageName);

            if (isExist) {  //APP存在
                Log.d(TAG, "isExist=" + isExist + " APP存在")

            } else { //APP不存在
                Log.d(TAG, "isExist=" + isExist + " APP不存在")
            }

        }

        if (intent.action.equals(Intent.ACTION_PACKAGE_INSTALL)) {
            Log.e(TAG, "安装包监听_INSTALL，包名：${apkPackageName}")

            val isExist = AppUtils.isAppInstalled(apkPackageName);

            if (isExist) {  //APP存在
                Log.d(TAG, "isExist=" + isExist + " APP存在")

            } else { //APP不存在
                Log.d(TAG, "isExist=" + isExist + " APP不存在")
            }

        }

        if (intent.action.equals(Intent.ACTION_PACKAGE_FULLY_REMOVED)) {
            Log.e(TAG, "安装包监听_ACTION_PACKAGE_FULLY_REMOVED，包名：${apkPackageName}")

            val isExist = AppUtils.isAppInstalled(apkPackageName);

            if (isExist) {  //APP存在
                Log.d(TAG, "isExist=" + isExist + " APP存在")

            } else { //APP不存在
                Log.d(TAG, "isExist=" + isExist + " APP不存在")
            }

        }

    }
}
