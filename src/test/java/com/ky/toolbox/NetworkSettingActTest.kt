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
        val activity = Robolectric.buildActivity(NetworkSettingAct::class.java).setup().get()

        assertEquals("已联网", activity.findViewById<TextView>(R.id.tv_network_detection).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.tv_ip).text.matches(Regex("\\d+\\.\\d+\\.\\d+\\.\\d+")))
        activity.findViewById<android.view.View>(R.id.btn_save).performClick()
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
