/*
 * A WorkManager coroutine worker that walks the DbApps rows marked installed and keep-alive, and
 * launches the launcher activity of each one that is still installed but not in the foreground.
 * Apps are handled one at a time, with a one-second pause after each. The launcher intent and
 * package context are built with the same steps as the receiver in PackageMonitorService. The
 * worker returns success once the loop finishes, whatever the launch results were.
 */
package com.ky.toolbox.workers

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.blankj.utilcode.util.AppUtils
import com.ky.toolbox.db.DbApps
import com.ky.toolbox.db.DbApps_
import com.ky.toolbox.db.ObjectBox
import com.yf.common.utils.LogUtil

import kotlinx.coroutines.delay

//检查保活名单中的应用, 不在前台时将其切换到前台
class CheckApkExistWorker(
    private val context: Context,
    workerParams: WorkerParameters
) :
    CoroutineWorker(context, workerParams) {
    /**
     * The query is closed right after find, so the loop below works on a plain list.
     */
    override suspend fun doWork(): Result {
        val appBox = ObjectBox.store.boxFor(DbApps::class.java)
        val builder = appBox.query()
        builder.equal(DbApps_.isInstalled, true)
        builder.equal(DbApps_.isKeepLive, true)
        val query = builder.build()
        val list = query.find()
        query.close()
        for (app in list) {
            // Rows marked installed are still checked against the device's actual app list,
            // because a package may have been removed since the row was written.
            val exist = checkApkExist(app.packageName)
            if (exist) {
                LogUtil.i("CheckApkExistWorker_APK存在")
                if (AppUtils.isAppForeground(app.packageName)) {
                    Log.d(TAG, app.appName + "APP在前台运行")
                } else {
                    Log.d(TAG, app.appName + "APP在后台运行")
                    switchApp(context, app.packageName)
                }
            }
            // The pause follows every app, launched or not, so n apps take at least n seconds.
            // delay suspends rather than blocks, and cancelling the work stops the loop here.
            delay(1000L)
        }
        // switchApp's Boolean is not checked, so apps that could not be launched still end in
        // success.
        return Result.success()
    }

    private fun checkApkExist(packageName: String): Boolean {
        // getAppsInfo builds info for every installed app, so each call is a full scan; the
        // comparison ignores case.
        return AppUtils.getAppsInfo().any { it.packageName.equals(packageName, true) }
    }

    /**
     * Reports foreground only when a process named exactly like the package has
     * IMPORTANCE_FOREGROUND, and returns false when no such process is listed.
     */
    private fun isAppForeground(pkgName: String): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val runningAppProcesses = activityManager.runningAppProcesses
        for (processInfo in runningAppProcesses) {
            // 检查进程名是否与包名相同
            if (processInfo.processName == pkgName) {
                return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND//进程在前台
            }
        }
        return false
    }

    /**
     * 跳转到某应用
     *
     * @param pkName
     * @return
     */
    private fun switchApp(context: Context, pkName: String): Boolean {
        // Both the package context and the launcher intent must be non-null before anything
        // starts; otherwise false is returned and the worker moves on.
        val packageContext = getPackageContext(context, pkName)
        val intent =
            getAppOpenIntentByPackageName(context, pkName, false)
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
        pkgName: String,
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
            mainIntent,
            PackageManager.GET_ACTIVITIES
        )

        // 得到该应用主Activity的类名
        var className: String? = null
        // The first launcher activity whose package matches wins, so only one entry is used per
        // app.
        for (resolveInfo in pkgResolveInfos) {
            if (resolveInfo.activityInfo.packageName == pkgName) {
                className = resolveInfo.activityInfo.name
                break
            }
        }
        // 如果没有找到启动的Activity
        if (TextUtils.isEmpty(className)) {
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
    private fun getPackageContext(context: Context, packageName: String): Context? {
        // The worker's own package reuses the given context. A missing package yields null, so
        // switchApp skips the launch.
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

    companion object {
        private val TAG: String = CheckApkExistWorker::class.java.simpleName
    }
}
