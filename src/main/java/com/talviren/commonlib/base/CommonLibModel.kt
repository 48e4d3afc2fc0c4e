package com.talviren.commonlib.base

/**
 * CommonLib.init 的配置: 应用名, 服务器地址, 是否站内版本
 */
data class CommonLibModel(val appName: String, val serverUrl: String, val isInTheStation: Boolean)
