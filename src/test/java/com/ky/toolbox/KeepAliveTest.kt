/*
 * Tests how stored keep-alive apps get relaunched. Before each test the store gets three DbApps
 * records and the device gets two installed packages. The tests cover the keep-alive list screen
 * and how it saves switches, the boot receiver, the package-event receiver, the foreground monitor
 * service, and the periodic worker. launched() empties the queue of started activities, so each
 * check sees only the launches since the last one.
 */
package com.ky.toolbox

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.ky.toolbox.broadcasts.BootBroadcastReceiver
import com.ky.toolbox.broadcasts.UpdateBroadcastReceiver
import com.ky.toolbox.db.DbApps
import com.ky.toolbox.db.ObjectBox
import com.ky.toolbox.services.PackageMonitorService
import com.ky.toolbox.workers.CheckApkExistWorker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KeepAliveTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * com.ky.charge gets no installApp, so it has no launcher on the device.
     */
    @Before
    fun seed() {
        // Stored: com.ky.atm installed and keep-alive, com.ky.sale installed only, com.ky.charge keep-alive
        // but not on the device.
        ObjectBox.insertList(listOf(
            DbApps(packageName = "com.ky.atm", appName = "atm", isInstalled = true, isKeepLive = true),
            DbApps(packageName = "com.ky.sale", appName = "sale", isInstalled = true, isKeepLive = false),
            DbApps(packageName = "com.ky.charge", appName = "charge", isInstalled = true, isKeepLive = true),
        ))
        installApp(app, "com.ky.atm", "示例自助机", "2.0.1", 7)
        installApp(app, "com.ky.sale", "示例售货机", "1.2", 3)
    }

    @After
    fun closeStore() = ObjectBox.close()

    private fun launched(): List<String> =
        generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.flattenToShortString() }.toList()

    /**
     * The package: URI matches how the system sends package broadcasts.
     */
    private fun packageIntent(action: String, pkg: String) = Intent(action, Uri.parse("package:$pkg"))

    /**
     * Replaces the process list with one foreground process for pkg.
     */
    private fun inFront(pkg: String) = shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(
        listOf(ActivityManager.RunningAppProcessInfo(pkg, 1, arrayOf(pkg)).apply {
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        })
    )

    @Test
    fun keepLiveToolListsDeviceAppsAndSavesSwitches() {
        val activity = Robolectric.buildActivity(KeepLiveToolAct::class.java).setup().get()
        // Opening the screen has already updated the store: charge, which is not on the device, is
        // marked not installed, and sale's name becomes the device label.
        val stored = ObjectBox.queryAll<DbApps>().associateBy { it.packageName }
        assertEquals(false, stored.getValue("com.ky.charge").isInstalled)
        assertEquals("示例售货机", stored.getValue("com.ky.sale").appName)

        // One second of looper time lets the list appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val rows = activity.findViewById<RecyclerView>(R.id.rv)
        // Only the two apps on the device get rows.
        assertEquals(2, rows.childCount)
        val sale = rows.getChildAt(1)
        assertEquals("示例售货机", sale.findViewById<TextView>(R.id.tv_name).text.toString())
        // The version reads "V" + name + "_" + code; 1.2 and 3 give V1.2_3.
        assertEquals("V1.2_3", sale.findViewById<TextView>(R.id.tv_ver).text.toString())
        val switch = sale.findViewById<CompoundButton>(R.id.switch_btn)
        assertEquals(false, switch.isChecked)

        // A holder rebound for another row and back leaves the first row's switch as it was.
        val atmHolder = rows.getChildViewHolder(rows.getChildAt(0))
        // Rebinding atm's holder to sale's position and back checks that switch state stays with
        // each row and not with the holder.
        rows.adapter!!.bindViewHolder(atmHolder, 1)
        rows.adapter!!.bindViewHolder(atmHolder, 0)
        // Clicking turns sale's keep-alive on; atm stays on after the rebinds, as the asserts
        // below check.
        switch.performClick()
        // The system back saves as the title bar's back does.
        @Suppress("DEPRECATION") activity.onBackPressed()
        assertEquals(true, activity.isFinishing)
        val saved = ObjectBox.queryAll<DbApps>().associateBy { it.packageName }
        assertEquals(true, saved.getValue("com.ky.sale").isKeepLive)
        assertEquals(true, saved.getValue("com.ky.atm").isKeepLive)
    }

    @Test
    fun bootOpensMainActivityUnlessTheAppRuns() {
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        // The manifest has exactly one receiver for BOOT_COMPLETED.
        val receiver = app.packageManager.queryBroadcastReceivers(boot, 0).single().activityInfo.name
        assertEquals(BootBroadcastReceiver::class.java.name, receiver)

        BootBroadcastReceiver().onReceive(app, boot)
        // Five seconds of looper time let a delayed launch run; MainActivity opens once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf("com.ky.toolbox/.MainActivity"), launched())

        // A task whose base is MainActivity makes the app count as running, so the second boot
        // starts nothing.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(listOf(ActivityManager.RunningTaskInfo().apply {
            baseActivity = ComponentName(app, MainActivity::class.java)
        }))
        BootBroadcastReceiver().onReceive(app, boot)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(emptyList<String>(), launched())
    }

    @Test
    fun packageEventsLaunchOnlyStoredKeepAliveApps() {
        val added = packageIntent(Intent.ACTION_PACKAGE_ADDED, "com.ky.atm")
        assertEquals(UpdateBroadcastReceiver::class.java.name, app.packageManager.queryBroadcastReceivers(added, 0).single().activityInfo.name)

        UpdateBroadcastReceiver().onReceive(app, added)
        UpdateBroadcastReceiver().onReceive(app, packageIntent(Intent.ACTION_PACKAGE_REPLACED, "com.ky.atm"))
        // ADDED and REPLACED each launch atm, so there are two starts.
        assertEquals(listOf("com.ky.atm/.MainActivity", "com.ky.atm/.MainActivity"), launched())

        UpdateBroadcastReceiver().onReceive(app, packageIntent(Intent.ACTION_PACKAGE_REMOVED, "com.ky.atm"))
        UpdateBroadcastReceiver().onReceive(app, packageIntent(Intent.ACTION_PACKAGE_ADDED, "com.ky.sale"))
        UpdateBroadcastReceiver().onReceive(app, packageIntent(Intent.ACTION_PACKAGE_ADDED, "com.ky.charge"))
        // Nothing starts: atm's removal, sale (not keep-alive), and charge, which is stored as
        // keep-alive but not on the device.
        assertEquals(emptyList<String>(), launched())
    }

    @Test
    fun monitorServiceRunsInForegroundAndRelaunchesKeepAliveApps() {
        val controller = Robolectric.buildService(PackageMonitorService::class.java).create().startCommand(0, 1)
        val notification = shadowOf(controller.get()).lastForegroundNotification!!
        assertEquals("工具箱", notification.extras.getString("android.title"))
        assertEquals("package_monitor_channel", notification.channelId)
        // The notification's channel must exist in NotificationManager, since the service creates
        // it.
        assertEquals(true, app.getSystemService(NotificationManager::class.java).getNotificationChannel("package_monitor_channel") != null)

        app.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_REPLACED, "com.ky.atm"))
        app.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, "com.ky.sale"))
        app.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_REMOVED, "com.ky.atm"))
        shadowOf(Looper.getMainLooper()).idle()
        // Of the three broadcasts, only atm's REPLACED leads to a launch.
        assertEquals(listOf("com.ky.atm/.MainActivity"), launched())

        inFront("com.ky.atm")
        app.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, "com.ky.atm"))
        shadowOf(Looper.getMainLooper()).idle()
        // With atm in the foreground, its ADDED event starts nothing.
        assertEquals(emptyList<String>(), launched())

        controller.destroy()
        // Every receiver whose class name starts with the service's class name must be gone after
        // destroy.
        assertEquals(0, shadowOf(app).registeredReceivers.count { it.broadcastReceiver.javaClass.name.startsWith(PackageMonitorService::class.java.name) })
    }

    @Test
    fun periodicCheckLaunchesKeepAliveAppsOnTheDeviceNotInFront() {
        val worker = TestListenableWorkerBuilder<CheckApkExistWorker>(app).build()
        // The first run launches only atm: sale is not keep-alive and charge is not on the device.
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        assertEquals(listOf("com.ky.atm/.MainActivity"), launched())

        inFront("com.ky.atm")
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        // With atm in front the worker still returns success but starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
