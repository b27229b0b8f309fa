/*
 * Tests AppCenterAct against a MockWebServer whose replies are queued before the screen opens,
 * because the list request goes out on creation. The tests cover the listed rows, downloading into
 * DownloadApp under externalCacheDir and the install intent that follows, the empty and error
 * states with retry, refusal of a name that leaves the folder, and clearing that folder. Replies
 * are served in the order they were queued.
 */
package com.ky.toolbox

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.ky.toolbox.db.ObjectBox
import com.xuexiang.xui.widget.statelayout.StatefulLayout
import com.yf.common.http.UrlPath
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppCenterActTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server.
     */
    private val server = MockWebServer()

    @Before
    fun startServer() {
        server.start()
        // baseUrl points at the server's root before any screen is opened.
        UrlPath.baseUrl = server.url("/").toString()
    }

    @After
    fun stop() {
        server.shutdown()
        ObjectBox.close()
    }

    /**
     * Builds a success envelope with one item per name, each at version 2.0.1 and downloadable
     * from /<name>.apk on the same server. With no names it gives an empty list.
     */
    private fun list(vararg names: String) = MockResponse().setBody(
        """{"success":true,"status":200,"message":"ok","data":[""" + names.joinToString(",") {
            """{"itemName":"$it","softwareVersion":"2.0.1","softwareUrl":"${server.url("/$it.apk")}"}"""
        } + "]}"
    )

    private fun open() = Robolectric.buildActivity(AppCenterAct::class.java).setup().get()

    private fun AppCenterAct.rows() = findViewById<RecyclerView>(R.id.rv)

    /** The texts that the stateful layout shows in place of its content. */
    private fun AppCenterAct.stateTexts(): List<String> {
        // Rows inside the RecyclerView are not walked, and hidden views are skipped, so only the
        // texts of the state screen are collected.
        val texts = mutableListOf<String>()
        fun walk(view: android.view.View) {
            if (!view.isShown) return
            if (view is TextView) texts += view.text.toString()
            if (view is android.view.ViewGroup && view !is RecyclerView) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(findViewById<StatefulLayout>(R.id.ll_stateful))
        return texts
    }

    @Test
    fun listsAppsThenDownloadsAndInstalls() {
        // The first reply answers the list request and the second answers the APK download, a
        // 50,000-byte body.
        server.enqueue(list("示例自助机"))
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(50_000) { it.toByte() })))
        val activity = open()
        settle { activity.rows().childCount == 1 }
        // takeRequest returns the first request, which is the list query.
        assertEquals("/info/confupdate/queryByList", server.takeRequest().path)
        val row = activity.rows().getChildAt(0)
        assertEquals("示例自助机", row.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("Ver2.0.1", row.findViewById<TextView>(R.id.tv_ver).text.toString())

        val button = row.findViewById<Button>(R.id.btn)
        button.performClick()
        settle { button.text == "安装中" }
        // The file is named after the item, and its length must match the 50,000-byte body
        // exactly.
        val saved = File(activity.externalCacheDir, "DownloadApp/示例自助机.apk")
        assertEquals(50_000L, saved.length())
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.action)
        // The package is handed over as a FileProvider content URI and not as a file path. Its
        // flags must be exactly the read grant.
        assertEquals("com.ky.toolbox.fileprovider", install.data!!.authority)
        assertEquals(listOf("download_app", "示例自助机.apk"), install.data!!.pathSegments)
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.flags)
    }

    @Test
    fun emptyListShowsEmpty() {
        // The data is empty and there is no message, which should show the empty state.
        server.enqueue(MockResponse().setBody("""{"success":true,"status":200,"data":[]}"""))
        val activity = open()
        settle { activity.stateTexts() == listOf("暂无数据") }
    }

    @Test
    fun failuresShowTheErrorAndRetryAsksAgain() {
        // An HTTP 500 comes first, then a success:false envelope whose message is shown as it is,
        // and finally a list of two. Each retry sends one request, which gives 3 requests in all.
        server.enqueue(MockResponse().setResponseCode(500))
        val activity = open()
        settle { activity.stateTexts() == listOf("服务器错误，请稍后重试", "点击重试") }

        server.enqueue(MockResponse().setBody("""{"success":false,"status":403,"message":"无权限"}"""))
        activity.findViewById<StatefulLayout>(R.id.ll_stateful).findViewWithText("点击重试").performClick()
        settle { activity.stateTexts() == listOf("无权限", "点击重试") }

        server.enqueue(list("示例自助机", "示例充值机"))
        activity.findViewById<StatefulLayout>(R.id.ll_stateful).findViewWithText("点击重试").performClick()
        settle { activity.rows().childCount == 2 }
        assertEquals(3, server.requestCount)
    }

    @Test
    fun nameLeavingTheFolderIsRefused() {
        // The name contains a path step that leaves the folder.
        server.enqueue(list("../escape"))
        val activity = open()
        settle { activity.rows().childCount == 1 }
        val button = activity.rows().getChildAt(0).findViewById<Button>(R.id.btn)
        button.performClick()
        assertEquals("失败", button.text.toString())
        assertEquals(true, button.isEnabled)
        // The button shows failure at once and stays enabled; only the list request was made, so
        // no download started.
        assertEquals(1, server.requestCount)
        assertFalse(File(activity.externalCacheDir, "escape.apk").exists())
    }

    @Test
    fun clearEmptiesTheFolderAndShowsTheNewSize() {
        // An empty list, so this test deals only with the clear button.
        server.enqueue(list())
        val activity = open()
        val dir = File(activity.externalCacheDir, "DownloadApp")
        // A 2048-byte file is put in the download folder before clearing.
        File(dir, "old.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        val clear = activity.findViewById<Button>(R.id.btn_clear)

        clear.performClick()
        assertEquals("清理中...", clear.text.toString())
        assertFalse(clear.isEnabled)
        // The folder is already empty right after the click, while the button is disabled with its
        // busy text.
        assertEquals(0, dir.list()!!.size)
        // Two seconds of looper time let the delayed update run; the button then shows the size of
        // the folder, which is now empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("清理存储(${FileUtils.getSize(dir)})", clear.text.toString())
        assertEquals(true, clear.isEnabled)
    }
}

/**
 * findViewsWithText matches case-insensitively on text that contains the given text; single()
 * throws unless exactly one view matches.
 */
private fun android.view.ViewGroup.findViewWithText(text: String): android.view.View {
    val found = ArrayList<android.view.View>()
    findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT)
    return found.single()
}
