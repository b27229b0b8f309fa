package com.ky.toolbox

import android.provider.Settings
import android.widget.TextView
import com.ky.toolbox.db.ObjectBox
import com.yf.common.http.UrlPath
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkSettingActTest {

    @After
    fun closeStore() {
        UrlPath.pingHost = ""
        ObjectBox.close()
    }

    @Test
    fun showsNetworkStateAndAddressAndOpensWirelessSettings() {
        UrlPath.pingHost = "127.0.0.1"
        // Created only: nothing runs the main looper yet, so a result posted to it is not shown.
        val activity = Robolectric.buildActivity(NetworkSettingAct::class.java).create().get()

        val state = activity.findViewById<TextView>(R.id.tv_network_detection)
        // The ping runs off the main thread, so the screen shows "检测中" until it answers.
        assertEquals("检测中", state.text.toString())
        settle { state.text.toString() == "已联网" }
        assertTrue(activity.findViewById<TextView>(R.id.tv_ip).text.matches(Regex("\\d+\\.\\d+\\.\\d+\\.\\d+")))
        activity.findViewById<android.view.View>(R.id.btn_save).performClick()
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
