package com.ky.toolbox

import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun closeStore() = ObjectBox.close()

    @Test
    fun mainScreenSeedsAppsStartsMonitorAndSchedulesCheck() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals("工具箱：1.0.3_5", activity.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
        val apps = ObjectBox.queryAll<DbApps>()
        assertEquals(activity.appList, apps.map { it.packageName })
        assertEquals(listOf(true, false, false, false, false, false), apps.map { it.isKeepLive })
        assertEquals(true, apps[0].isInstalled)
        assertEquals(PackageMonitorService::class.java.name, shadowOf(activity).nextStartedService.component?.className)

        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        val work = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("com.ky.toolbox_checkApk").get()
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
    }
}
