/*
 * Runs the app on Robolectric as a device driven from the command line. main passes its options
 * through a system property, runs the Device test through JUnitCore, prints any failures and exits
 * with 0 or 1. Device.run opens MainActivity and then reads commands line by line. Each command
 * goes through command, and settle follows it. settle idles the main looper, lets handOn take up
 * the activities and services that were started or stopped, and prints new app log lines. Device
 * keeps its activity controllers as a stack whose last entry is the front screen, and keeps its
 * service controllers by class name.
 */
package com.ky.toolbox

import android.app.ActivityManager
import android.app.Application
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.ky.toolbox.workers.CheckApkExistWorker
import com.yf.common.http.UrlPath
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start: ToolBox on Robolectric as its device. Options: --server URL points UrlPath.baseUrl at
 * the update server; the network check always pings 127.0.0.1. Commands come one a line from
 * standard input.
 */
fun main(args: Array<String>) {
    // The URL is passed as a system property because JUnitCore creates Device itself, so main
    // cannot hand it over directly; run reads it back.
    val server = args.indexOf("--server")
    if (server >= 0) System.setProperty("toolbox.server", args[server + 1])
    // JUnitCore runs Device's single @Test method, run, which returns only at end of input or on
    // quit.
    val result = JUnitCore().run(Device::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    // The exit code is 0 only when run finished without a failure.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** The device's part: puts an app with a launcher activity on the device. */
fun installApp(app: Application, pkg: String, label: String, versionName: String, versionCode: Long) {
    // PackageInfo takes both the version name and the long version code, so screens that show
    // "name_code" have both parts.
    val info = PackageInfo().apply {
        packageName = pkg
        this.versionName = versionName
        longVersionCode = versionCode
        applicationInfo = ApplicationInfo().apply {
            packageName = pkg
            // With no label resource, the label lookup for this app returns nonLocalizedLabel.
            nonLocalizedLabel = label
            enabled = true
        }
    }
    val pm = shadowOf(app.packageManager)
    pm.installPackage(info)
    // The launcher is always pkg + ".MainActivity", which is why the tests expect short names such
    // as "com.ky.atm/.MainActivity".
    val launcher = ComponentName(pkg, "$pkg.MainActivity")
    pm.addActivityIfNotPresent(launcher)
    // The MAIN/LAUNCHER filter lets a search for the package's launch activity find it.
    pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
}

/**
 * NATIVE graphics mode makes drawing produce real pixels, which shot depends on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Device {
    /**
     * activities is a stack whose last entry is the front screen; services holds each running
     * service under its class name; appTags limits which log lines settle prints.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    private val activities = mutableListOf<ActivityController<*>>()
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private val appTags = setOf(
        "CommonAct", "ToolBox", "ToolBox-running", "BootBroadcastReceiver", "UpdateBroadcastReceiver",
        "PackageMonitorReceiver", "CheckApkExistWorker",
    )
    /**
     * logsShown counts the ShadowLog entries that have already been printed, so each line is
     * printed once.
     */
    private var logsShown = 0

    /**
     * front fails if the stack is empty.
     */
    private val front get() = activities.last().get()

    @Test
    fun run() {
        // Robolectric registers the manifest's receivers by their actions alone; they are delivered below.
        val manifestReceivers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_RECEIVERS).receivers!!.map { it.name }
        // Removing them means sendBroadcast below reaches only receivers registered at run time. A
        // manifest receiver then neither runs twice nor gets an intent whose data its filter would
        // reject.
        shadowOf(app).registeredReceivers.filter { it.broadcastReceiver.javaClass.name in manifestReceivers }
            .forEach { app.unregisterReceiver(it.broadcastReceiver) }
        // The server override is applied before MainActivity opens, so the first requests already
        // use it.
        System.getProperty("toolbox.server")?.let { UrlPath.baseUrl = it }
        UrlPath.pingHost = "127.0.0.1"
        // MainActivity is opened with the same MAIN/LAUNCHER intent a launcher would send.
        open(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, MainActivity::class.java.name))
        settle()
        // "ready" comes after the first settle, which tells the driver that commands can be sent.
        println("ready")
        while (true) {
            // At end of input readLine gives null, which ends the loop, so the test and then main
            // finish.
            val line = readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            println("> $line")
            val words = line.split(Regex("\\s+"))
            try {
                // command returns false only for quit. An exception, such as a missing word or a
                // bad number, is printed and the loop goes on; settle still runs after it.
                if (!command(words)) break
            } catch (e: Exception) {
                println("error: $e")
            }
            settle()
        }
    }

    /**
     * Words after the command are its arguments. A missing one throws IndexOutOfBoundsException,
     * which run prints.
     */
    private fun command(words: List<String>): Boolean {
        when (words[0]) {
            "show" -> show()
            "tap" -> tap(words[1], words.getOrNull(2)?.toInt())
            "back" -> @Suppress("DEPRECATION") front.onBackPressed()
            "shot" -> shot(words[1])
            "install" -> {
                // For example, "install com.ky.atm atm 2.0.1 7" installs com.ky.atm with version
                // name 2.0.1 and version code 7.
                installApp(app, words[1], words[2], words[3], words[4].toLong())
                println("installed: ${words[1]}")
            }
            "broadcast" -> {
                // For example, "broadcast android.intent.action.PACKAGE_ADDED com.ky.atm" gives an
                // intent whose data is package:com.ky.atm.
                val intent = Intent(words[1])
                words.getOrNull(2)?.let { intent.data = Uri.parse("package:$it") }
                // The manifest's receivers, matched by their whole filters; then the registered ones.
                app.packageManager.queryBroadcastReceivers(intent, 0).filter { it.activityInfo.packageName == app.packageName }
                    .forEach { (Class.forName(it.activityInfo.name).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, intent) }
                // This reaches receivers registered at run time, such as one a running service
                // registered; they run when settle idles the looper.
                app.sendBroadcast(intent)
            }
            "wait" -> repeat((words[1].toDouble() * 10).toInt()) {
                // Each round sleeps 100 ms of real time and moves the looper clock by 100 ms, so
                // "wait 1.5" runs 15 rounds. The count is truncated, so "wait 0.05" runs none.
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // handOn runs every round, so an activity started by a delayed post opens during
                // the wait.
                handOn()
            }
            "work" -> work()
            "quit" -> return false
            else -> println("unknown command")
        }
        return true
    }

    /** Lets background work finish and does what Android does after a step. */
    private fun settle() {
        // Ten rounds of a 30 ms sleep give background threads time to post their results. idle
        // then runs what is due without moving the clock.
        repeat(10) {
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idle()
            handOn()
        }
        // ShadowLog keeps every entry, so those already printed are dropped first.
        ShadowLog.getLogs().drop(logsShown).filter { it.tag in appTags }.forEach { println("log ${it.tag}: ${it.msg}") }
        logsShown = ShadowLog.getLogs().size
    }

    /**
     * Activities, services and the task list each run on their own loop until their queue is
     * empty.
     */
    private fun handOn() {
        val shadowApp = shadowOf(app)
        while (true) {
            val intent = shadowApp.nextStartedActivity ?: break
            // Only the app's own activities are built and opened; other intents, such as an
            // install or another app's launch, are just printed.
            if (intent.component?.packageName == app.packageName) open(intent)
            else println("started: $intent data=${intent.data}")
        }
        while (true) {
            val intent = shadowApp.nextStartedService ?: break
            val name = intent.component!!.className
            // A service that is already running is skipped, so a second start does not create it
            // again.
            if (services.containsKey(name)) continue
            @Suppress("UNCHECKED_CAST")
            val controller = Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().startCommand(0, 1)
            services[name] = controller
            val notification = shadowOf(controller.get()).lastForegroundNotification
            // The notification's title and text are read from its extras under the standard
            // android.title and android.text keys.
            println("service started: $name, foreground: ${notification?.extras?.getString("android.title")} / ${notification?.extras?.getString("android.text")}")
        }
        while (true) {
            val intent = shadowApp.nextStoppedService ?: break
            // A message is printed only if a running controller was found and destroyed.
            services.remove(intent.component!!.className)?.destroy()?.let { println("service stopped: ${intent.component!!.className}") }
        }
        // Finishing activities are removed newest first. If the removed one was on top, the one
        // below it is brought back by restart and resume. For example, with [MainActivity,
        // AppCenterAct], when AppCenterAct finishes MainActivity becomes the front again.
        while (activities.isNotEmpty() && activities.any { it.get().isFinishing }) {
            val finished = activities.last { it.get().isFinishing }
            val wasFront = finished === activities.last()
            activities.remove(finished)
            finished.pause().stop().destroy()
            println("closed: ${finished.get().javaClass.simpleName}")
            if (wasFront && activities.isNotEmpty()) activities.last().restart().resume()
        }
        // With at least one activity there is one task: its base is the bottom activity and its
        // top is the front. With none, the task list is empty. Code that checks whether the app is
        // running reads this list.
        val tasks = activities.firstOrNull()?.let {
            listOf(ActivityManager.RunningTaskInfo().apply { baseActivity = it.get().componentName; topActivity = front.componentName })
        } ?: emptyList()
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(tasks)
    }

    private fun open(intent: Intent) {
        // The previous front is paused and stopped before the new screen starts, following the
        // usual lifecycle order.
        activities.lastOrNull()?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent)
        // Only the first activity is marked as task root, and this is set before setup so that its
        // lifecycle sees it.
        shadowOf(controller.get()).setIsTaskRoot(activities.isEmpty())
        activities.add(controller)
        controller.setup()
        println("opened: ${controller.get().javaClass.simpleName}")
    }

    private fun show() {
        println("screen: ${front.javaClass.name}")
        // The tree is printed from the window's decor view, so system views are walked too.
        print(front.window.decorView, 0)
    }

    private fun print(view: View, depth: Int) {
        // A view that is not visible is skipped with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // An id is turned into its name only when it is an app resource, with top byte 0x7f; for
        // example, 0x7f0a0123 ushr 24 is 0x7f. Framework ids and generated ids, which have another
        // top byte or are not positive, are left unnamed.
        val id = if (view.id > 0 && view.id ushr 24 == 0x7f) view.resources.getResourceEntryName(view.id) else null
        val states = listOfNotNull(
            if (!view.isEnabled) "disabled" else null,
            (view as? CompoundButton)?.let { if (it.isChecked) "checked" else "unchecked" },
        )
        val text = (view as? TextView)?.text?.toString()
        // A line is printed only for a view with an id name, some text, or a check state. Children
        // are walked in every case, and each line reads: id, class, quoted text, then states such
        // as [disabled] or [checked].
        if (id != null || !text.isNullOrEmpty() || view is CompoundButton) {
            println("  ".repeat(depth) + listOfNotNull(id, view.javaClass.simpleName, text?.let { "\"$it\"" }).joinToString(" ") +
                states.joinToString("") { " [$it]" })
        }
        // List rows are labeled by adapter position, not child index, and only rows that are
        // attached show up.
        if (view is RecyclerView) {
            for (i in 0 until view.childCount) {
                println("  ".repeat(depth + 1) + "row ${view.getChildAdapterPosition(view.getChildAt(i))}")
                print(view.getChildAt(i), depth + 2)
            }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
        }
    }

    /** Taps the view with that id name (in list row [row]), or else the shown view with that text. */
    private fun tap(name: String, row: Int?) {
        // With a row number, the search is limited to that row of the first visible RecyclerView
        // found depth-first. If the row is not laid out, !! throws and run prints the error.
        var root: View = front.window.decorView
        if (row != null) {
            val list = find(root) { it is RecyclerView && it.visibility == View.VISIBLE } as RecyclerView
            root = list.findViewHolderForAdapterPosition(row)!!.itemView
        }
        // getIdentifier gives 0 for an unknown id name, and then the first shown view whose text
        // equals name is used instead.
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        val view = (if (id != 0) root.findViewById(id) else null)
            ?: find(root) { it.isShown && (it as? TextView)?.text?.toString() == name }
            ?: throw IllegalArgumentException("no view $name")
        view.performClick()
        println("tapped: $name")
    }

    /**
     * Depth-first, parent before children; the first match wins.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun shot(file: String) {
        val view = front.window.decorView
        // The bitmap takes the decor view's laid-out size, so the screen must have been laid out
        // first.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Quality 100 does not matter for PNG, which is lossless.
        File(file).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved: $file (${view.width}x${view.height})")
    }

    /** The scheduler's part: runs the periodic check that MainActivity enqueued. */
    private fun work() {
        // The unique work name must match the one MainActivity enqueues, which MainActivityTest
        // also checks.
        val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("com.ky.toolbox_checkApk").get()
        if (infos.isEmpty()) {
            println("no periodic work enqueued")
            return
        }
        // The worker is built and run here directly, outside WorkManager's schedule, and its
        // Result is printed.
        val worker = TestListenableWorkerBuilder<CheckApkExistWorker>(app).build()
        println("work: ${runBlocking { worker.doWork() }}")
    }
}
