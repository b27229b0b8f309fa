/*
 * Runs as a sticky foreground service that listens for package add, replace, restart and remove
 * broadcasts, and relaunches packages listed in the ObjectBox DbApps table as both installed and
 * keep-alive. onCreate registers the nested receiver. onStartCommand creates the notification
 * channel on Android O and later, then promotes the service to the foreground. onDestroy
 * unregisters the receiver. The receiver re-reads the keep-alive list on every broadcast, so
 * database changes take effect without restarting the service.
 */
package com.ky.toolbox.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.AppUtils
import com.ky.toolbox.db.DbApps
import com.ky.toolbox.db.DbApps_
import com.ky.toolbox.db.ObjectBox
import com.yf.common.utils.LogUtil

//前台服务
class PackageMonitorService : Service() {
    /**
     * Null until onCreate registers it, which is why onDestroy unregisters it only through a null
     * check.
     */
    private var receiver: PackageMonitorReceiver? = null
    /**
     * The same id is passed to startForeground on every onStartCommand, so repeated start requests
     * reuse one notification slot.
     */
    private val NOTIFICATION_ID = 1
    /**
     * Must be the same value in createNotificationChannel and in the NotificationCompat builder;
     * otherwise the notification has no channel on Android O and later.
     */
    private val CHANNEL_ID = "package_monitor_channel"

    override fun onCreate() {
        super.onCreate()
        LogUtil.i("PackageMonitorService_onCreate")

        receiver = PackageMonitorReceiver()

        // 注册 PACKAGE_ADDED、PACKAGE_REPLACED 等广播
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED)
        filter.addAction(Intent.ACTION_PACKAGE_RESTARTED)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // Package broadcasts carry a "package:" data URI, so without this scheme the filter would
        // match none of the actions above.
        filter.addDataScheme("package")
        // Registered on the service context, so broadcasts reach the receiver only while the
        // service is alive.
        registerReceiver(receiver, filter)
    }

    /**
     * Filters each package broadcast against the keep-alive list, and brings the package to the
     * front on ADDED or REPLACED.
     */
    private class PackageMonitorReceiver : BroadcastReceiver() {
        private val TAG = PackageMonitorReceiver::class.java.simpleName
        /**
         * Cleared and refilled on each onReceive, so it only ever holds the latest query result.
         */
        private var appList= mutableListOf<DbApps>()

        /**
         * Each broadcast triggers a fresh query for rows with isInstalled and isKeepLive both
         * true; a package outside that set returns before any action is examined.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            val appBox = ObjectBox.store.boxFor(DbApps::class.java)
            val builder = appBox.query()
            builder.equal(DbApps_.isInstalled, true)
            builder.equal(DbApps_.isKeepLive,true)
            val query = builder.build()
            val list = query.find()
            // The query is closed as soon as find returns, and the returned list stays usable
            // afterwards.
            query.close()
            appList.clear()
            appList.addAll(list)
            // dataString has the form "package:com.example.app", so splitting on ":" and taking
            // index 1 yields "com.example.app"; a null intent or data gives null, which matches no
            // row.
            val pkName = intent?.dataString?.split(":")?.get(1)
            val hasKeepLive: Boolean = appList.any { it.packageName == pkName }
            if (!hasKeepLive) {
                Log.e(TAG, "$pkName 不在保活名单中")
                return
            }
            when (intent?.action) {
                Intent.ACTION_PACKAGE_ADDED -> run {
                    Log.e(TAG, "安装包监听_ADDED，包名：${pkName}")
                    // The hard-coded package is launched here without a foreground check, and may
                    // be launched again by the general path below.
                    if (pkName == "com.ky.toolbox") {
                        if (context!=null) {
                            switchApp(context,pkName)
                        }
                    }
                    val isExist = AppUtils.isAppInstalled(pkName)
                    if (isExist) {
                        Log.d(TAG, "isExist=$isExist APP存在")
                        // Only a package that is not already in the foreground is launched, so a
                        // broadcast for a visible app ends with the log line.
                        val isAppForeground = AppUtils.isAppForeground(pkName ?: "")
                        if (!isAppForeground) {
                            if (context!=null) {
                                switchApp(context,pkName ?: "")
                            }
                        }
                    } else {
                        Log.d(TAG, "isExist=$isExist APP不存在")
                    }
                }

                Intent.ACTION_PACKAGE_REPLACED -> {
                    Log.e(TAG, "安装包监听_REPLACED，包名：${pkName}")
                    // Unlike the ADDED branch, the hard-coded package is launched here only when
                    // it is not in the foreground.
                    if (pkName == "com.ky.toolbox" && !AppUtils.isAppForeground(pkName)) {
                        if (context!=null) {
                            switchApp(context,pkName)
                        }
                    }
                    val isExist = AppUtils.isAppInstalled(pkName)
                    if (isExist) {
                        Log.d(TAG, "isExist=$isExist APP存在")
                        val isAppForeground = AppUtils.isAppForeground(pkName ?: "")
                        Log.d(TAG,"前台应用：isAppForeground=$isAppForeground")
                        if (!AppUtils.isAppForeground(pkName ?: "")) {
                            if (context!=null) {
                                switchApp(context, pkName ?: "")
                            }
                        }
                    } else {
                        Log.d(TAG, "isExist=$isExist APP不存在")
                    }
                }

                // RESTARTED and REMOVED only log whether the package is still installed; neither
                // branch launches anything.
                Intent.ACTION_PACKAGE_RESTARTED -> {
                    Log.e(TAG, "安装包监听_RESTARTED，包名：${pkName}")
                    val isExist = AppUtils.isAppInstalled(pkName)
                    if (isExist) {
                        Log.d(TAG, "isExist=$isExist APP存在")
                    } else {
                        Log.d(TAG, "isExist=$isExist APP不存在")
                    }
                }


                Intent.ACTION_PACKAGE_REMOVED -> {
                    Log.e(TAG, "安装包监听_REMOVED，包名：${pkName}")
                    val isExist =AppUtils.isAppInstalled(pkName)
                    if (isExist) {
                        Log.d(TAG, "isExist=$isExist APP存在")
                    } else {
                        Log.d(TAG, "isExist=$isExist APP不存在")
                    }
                }

                else -> {
                    Log.i(TAG, "安装包监听_action -> ${intent?.action}")
                }
            }
        }

        /**
         * 跳转到某应用
         *
         * @param pkName
         * @return
         */
        private fun switchApp(context: Context, pkName: String?): Boolean {
            // Returns true only when both a context for the package and a launcher intent were
            // found. Passing isReopen = false adds FLAG_ACTIVITY_NEW_TASK, which lets
            // startActivity run from a receiver context.
            val packageContext = getPackageContext(context, pkName)
            val intent = getAppOpenIntentByPackageName(context, pkName, false)
            if (packageContext != null && intent != null) {
                packageContext.startActivity(intent)
                return true
            }
            return false
        }

        /**
         * 获得启动特定应用的Intent
         *
         * @param context
         * @param pkgName
         * @param isReopen 为true时不设置启动标志
         * @return
         */
        private fun getAppOpenIntentByPackageName(
            context: Context,
            pkgName: String?,
            isReopen: Boolean
        ): Intent? {
            val pm = context.packageManager

            // 用于启动应用的Intent.ACTION_MAIN
            val mainIntent = Intent(Intent.ACTION_MAIN)
            // 添加分类
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            if (!isReopen) {
                //在新任务中启动
                mainIntent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            }

            // 通过getPackageManager()的queryIntentActivities方法遍历
            val pkgResolveInfos = pm.queryIntentActivities(
                mainIntent, PackageManager.GET_ACTIVITIES
            )

            // 得到该应用主Activity的类名
            var className: String? = null
            // Scans every launcher activity on the device and keeps the first one whose package
            // matches, so an app with several launcher entries opens the first in the returned
            // order.
            for (resolveInfo in pkgResolveInfos) {
                if (resolveInfo.activityInfo.packageName == pkgName) {
                    className = resolveInfo.activityInfo.name
                    break
                }
            }
            // 如果没有找到启动的Activity
            if (TextUtils.isEmpty(className)) {
                // Covers both a package with no launcher activity and a null pkgName, since null
                // never equals a real package name.
                return null
            }
            // 设置ComponentName参数1:packageName参数2:MainActivity路径
            mainIntent.component = ComponentName(pkgName, className ?: "")
            return mainIntent
        }

        /**
         * 获得包名的context
         *
         * @param context
         * @param packageName
         * @return
         */
        private fun getPackageContext(context: Context, packageName: String?): Context? {
            // The app's own package reuses the given context. For other packages, a
            // NameNotFoundException yields null, which makes switchApp return false.
            return if (context.packageName == packageName) {
                context
            } else try {
                @Suppress("DEPRECATION")
                context.createPackageContext(
                    packageName,
                    Context.CONTEXT_IGNORE_SECURITY or Context.CONTEXT_INCLUDE_CODE
                )
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Runs on every start request. Creating a channel whose id already exists does not add a
     * second channel, so repeating the call is harmless.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.i("PackageMonitorService_onStartCommand")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }

        //  通过startForeground使Service变成前台Service,并显示一个通知
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("工具箱")
            .setContentText("示例工具箱")
            .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent, which this method does not read.
        return START_STICKY
    }

    /**
     * NotificationChannel exists only from API 26, which is why onStartCommand guards the call
     * with an SDK check.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Package Monitor",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val manager = getSystemService(
            NotificationManager::class.java
        )
        manager?.createNotificationChannel(channel)
    }

    /**
     * The service is only started, never bound, so binding returns no interface.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // 解注册广播
        receiver?.let { unregisterReceiver(it) }
    }
}
