/*
 * Network status screen: an asynchronous ping to UrlPath.pingHost sets the connected or
 * not-connected label, the device IPv4 address is shown, and the button opens the system wireless
 * settings.
 */
package com.ky.toolbox

import com.blankj.utilcode.util.NetworkUtils
import com.ky.toolbox.base.BaseAct
import com.ky.toolbox.databinding.ActNetworkSettingBinding
import com.yf.common.http.UrlPath

class NetworkSettingAct : BaseAct<ActNetworkSettingBinding>(R.layout.act_network_setting) {

    override fun initData() {
        bindingView.btnSave.setChangeAlphaWhenPress(true)
        bindingView.tvNetworkDetection.text = "检测中"
        // The ping runs off the main thread; "检测中" shows until its result comes back on the main thread.
        NetworkUtils.isAvailableByPingAsync(UrlPath.pingHost) {
            if (it) {
                bindingView.tvNetworkDetection.text = "已联网"
            } else {
                bindingView.tvNetworkDetection.text = "未连接"
            }
        }
        bindingView.tvIp.text = NetworkUtils.getIPAddress(true)
    }

    override fun initListener() {
        bindingView.titleBar.llBack.setOnClickListener {
            finish()
        }

        // Nothing is stored here; the button only hands off to the system wireless settings
        // screen.
        bindingView.btnSave.setOnClickListener {
            NetworkUtils.openWirelessSettings()
        }

    }

}
