package com.ky.toolbox.db

/**
 * 软件安装包
 */
data class DbApps(
    var id: Long = 0L, // 数据库表id

    var packageName: String = "", // 包名
    var appName: String = "", // app名称
    var softwareUrl: String = "", // 软件下载地址
    var type: String = "", // 软件类型
    var itemName: String = "", // 软件项目中文名
    var localPath: String = "", // 本地路径
    var softwareVersion: String = "", // 软件版本
    var appVerCode: String = "",//版本号

    var isKeepLive: Boolean = true,
    var isInstalled: Boolean = false // 是否已经安装
)
