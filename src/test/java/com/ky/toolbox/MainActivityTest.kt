/*
 * A single test goes through MainActivity from start to destroy. It checks the title with the
 * version, the stored apps' installed flags, the start of PackageMonitorService, the delayed
 * clearing of DownloadApp, the 15-minute periodic check, the move to AppCenterAct, and the service
 * stopping on destroy. It then checks that an empty store is seeded from appList.
 */
package com.ky.toolbox

import org.robolectric.RuntimeEnvironment
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.ky.toolbox.db.DbApps
import com.ky.toolbox.db.ObjectBox
import com.ky.toolbox.services.PackageMonitorService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun closeStore() = ObjectBox.close()

    @Test
    fun mainScreenSeedsAppsStartsMonitorAndSchedulesCheck() {
        // The test WorkManager must be set up before the activity enqueues its work.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication())
        // The record is stored as not installed; after setup its installed flag must read true.
        ObjectBox.insert(DbApps(packageName = "COM.XYD.Consume", isInstalled = false))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The file is created after setup; it still has to be gone after two seconds of looper
        // time, so the clearing runs on a delayed post.
        val download = File(activity.externalCacheDir, "DownloadApp/old.apk").apply { parentFile!!.mkdirs(); writeText("x") }

        assertEquals("工具箱：1.0.3_5", activity.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
        val apps = ObjectBox.queryAll<DbApps>()
        assertEquals(listOf("COM.XYD.Consume"), apps.map { it.packageName })
        assertEquals(true, apps[0].isInstalled)
        assertEquals(PackageMonitorService::class.java.name, shadowOf(activity).nextStartedService.component?.className)

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(false, download.exists())
        val work = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("com.ky.toolbox_checkApk").get()
        // 15 minutes is 900,000 ms.
        assertEquals(TimeUnit.MINUTES.toMillis(15), work.single().periodicityInfo!!.repeatIntervalMillis)

        activity.findViewById<android.view.View>(R.id.xl1).performClick()
        assertEquals(AppCenterAct::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        controller.pause().stop().destroy()
        // Destroying the activity stops the service it started.
        assertEquals(PackageMonitorService::class.java.name, shadowOf(activity).nextStoppedService.component?.className)

        ObjectBox.deleteAll<DbApps>()
        // With the store emptied, a new screen fills it from appList in order, and only the first
        // entry is keep-alive.
        val seeded = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(seeded.appList, ObjectBox.queryAll<DbApps>().map { it.packageName })
        assertEquals(listOf(true, false, false, false, false, false), ObjectBox.queryAll<DbApps>().map { it.isKeepLive })
    }
}
