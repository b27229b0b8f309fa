package com.yf.common.http

object UrlPath {
    /**
     * 地址管理
     */
    private const val testUrlCrq = "http://192.168.2.176:8888/"

    @JvmField
    var baseUrl = "https://api.service.example/"

    /**
     * Host that the network check pings; empty keeps utilcodex's own default.
     */
    @JvmField
    var pingHost = ""

    const val infoConfupdateQueryByList = "info/confupdate/queryByList"//版本更新
}
