package com.yf.common.http

object UrlPath {
    /**
     * 地址管理
     */
    private const val testUrlCrq = "http://192.168.2.176:8888/"

    @JvmField
    var baseUrl = "https://api.service.example/"

    const val infoConfupdateQueryByList = "info/confupdate/queryByList"//版本更新
}
