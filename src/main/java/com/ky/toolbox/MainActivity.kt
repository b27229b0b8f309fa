/*
 * Launcher screen that seeds the local app table on first run, marks the first default app as
 * installed, and starts the package monitor service. After a two-second delay it empties the
 * download cache and schedules the periodic APK check. Its three tiles each open one tool screen.
 * initDb must run before defaultLaunch, because defaultLaunch reads a row that the seed creates.
 */
package com.ky.toolbox

import android.os.Build
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ServiceUtils
import com.ky.toolbox.base.BaseAct
import com.ky.toolbox.databinding.ActMainBinding
import com.ky.toolbox.db.DbApps
import com.ky.toolbox.db.DbApps_
import com.ky.toolbox.db.ObjectBox
import com.ky.toolbox.services.PackageMonitorService
import com.ky.toolbox.workers.CheckApkExistWorker
import com.yf.common.base.CommonApp
import io.objectbox.query.QueryBuilder
import java.util.concurrent.TimeUnit

class MainActivity : BaseAct<ActMainBinding>(R.layout.act_main) {

    // 默认应用包名
    val appList: MutableList<String> = mutableListOf(
        "com.xyd.consume",
        "com.ky.consume",
        "com.ky.transfer",
        "com.ky.atm",
        "com.ky.charge",
        "com.ky.sale",
    )

    override fun initData() {
        bindingView.tvTitle.text = getString(R.string.app_name) + "：1.0.3_5"
        bindingView.xl1.setChangeAlphaWhenPress(true)
        bindingView.xl2.setChangeAlphaWhenPress(true)
        bindingView.xl3.setChangeAlphaWhenPress(true)

        //初始化数据库
        initDb()
        //默认应用标记为已安装
        defaultLaunch()

        // The service is started only on API 26 and above; onDestroy applies the same check, so
        // start and stop stay paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceUtils.startService(PackageMonitorService::class.java)
        }

        //检查缓存清理
        baseHandler.postDelayed(
            {
                // Everything inside DownloadApp under the external cache is deleted on each
                // launch, so APKs from earlier downloads are gone before the worker is scheduled.
                val apkStorage = "${me.externalCacheDir?.absolutePath}/DownloadApp/"
                FileUtils.deleteAllInDir(apkStorage);

                //启动定时任务
                startWorker()

            },
            2000,
        )

    }

    override fun initListener() {

        bindingView.xl1.setOnClickListener {
            ActivityUtils.startActivity(AppCenterAct::class.java)
        }

        bindingView.xl2.setOnClickListener {
            ActivityUtils.startActivity(KeepLiveToolAct::class.java)
        }

        bindingView.xl3.setOnClickListener {
            ActivityUtils.startActivity(NetworkSettingAct::class.java)
        }

    }


    private fun initDb() {

        val appBox = ObjectBox.store.boxFor(DbApps::class.java)

        // use closes the query after find. The seed below runs only when the box has no rows at
        // all, so existing rows, even edited ones, are never overwritten.
        var dbApps = appBox.query().build().use { it.find() }
        if (dbApps.isEmpty()) {
            dbApps.add(
                DbApps(
                    packageName = appList[0],
                    appName = "示例消费",
                    isInstalled = true,
                    isKeepLive = true,
                )
            )
            dbApps.add(
                DbApps(
                    packageName = appList[1],
                    appName = "示例消费机2",
                    isInstalled = true,
                    isKeepLive = false,
                )
            )
            dbApps.add(
                DbApps(
                    packageName = appList[2],
                    appName = "转账机",
                    isInstalled = true,
                    isKeepLive = false,
                )
            )
            dbApps.add(
                DbApps(
                    packageName = appList[3],
                    appName = "示例自助机",
                    isInstalled = true,
                    isKeepLive = false,
                )
            )
            dbApps.add(
                DbApps(
                    packageName = appList[4],
                    appName = "示例充值机",
                    isInstalled = true,
                    isKeepLive = false,
                )
            )
            dbApps.add(
                DbApps(
                    packageName = appList[5],
                    appName = "示例售货机",
                    isInstalled = true,
                    isKeepLive = false,
                )
            )

            // All six rows are written in one transaction, so a failure leaves the box empty and
            // the seed runs again on the next start.
            ObjectBox.store.runInTx {
                appBox.put(dbApps)
            }

        }

    }

    private fun defaultLaunch() {

        val appBox = ObjectBox.store.boxFor(DbApps::class.java)

        var queryBuilder = appBox.query()
        // Matches the first default package ignoring case, so a row stored as COM.XYD.CONSUME
        // still matches; findFirst returns the first hit or null.
        queryBuilder.equal(DbApps_.packageName, appList[0], QueryBuilder.StringOrder.CASE_INSENSITIVE)
        val query = queryBuilder.build()
        val dbApp = query.findFirst()
        query.close()
        // Forces the flag back to true on every launch, so a row marked uninstalled elsewhere is
        // reset here.
        dbApp?.isInstalled = true

        ObjectBox.store.runInTx {
            appBox.put(dbApp)
        }

    }


    private fun startWorker() {
        // Fifteen minutes is the shortest period WorkManager allows. The unique name with UPDATE
        // means that calling this on every launch updates the one existing schedule instead of
        // adding another.
        val periodicRequest = PeriodicWorkRequestBuilder<CheckApkExistWorker>(15, TimeUnit.MINUTES).build()
        WorkManager.getInstance(CommonApp.context)
            .enqueueUniquePeriodicWork(
                "com.ky.toolbox_checkApk",
                ExistingPeriodicWorkPolicy.UPDATE,
                periodicRequest
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceUtils.stopService(PackageMonitorService::class.java)
        }
    }

}
