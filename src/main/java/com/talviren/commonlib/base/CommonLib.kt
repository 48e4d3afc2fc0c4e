/*
 * Keeps app-wide settings and session values in one singleton. init must run before
 * APP_VERSION_CODE is first read, because that lazy value reads ctx, and a lateinit property
 * throws until it is assigned.
 */
package com.talviren.commonlib.base

import android.annotation.SuppressLint
import android.content.Context

import com.talviren.commonlib.utils.ConstantsUtils

/**
 * 描述: 公用库配置信息
 */

@SuppressLint("StaticFieldLeak")
object CommonLib {

    lateinit var ctx: Context

    //应用 version code
    val APP_VERSION_CODE: Int  by lazy { ctx.appVersionCode() }//lazy 第一次调用初始化，以后调用就可以直接获取之前的结果.策略是同步锁,多线程中保护这个属性只有一个线程可以初始化.

    var BASE_SERVER_URL: String = ""

    var APP_NAME: String = ""

    var IS_IN_THE_STATION: Boolean = false

    var sessionKey: String = ""

    var uid: String = ""

    var balance: Double = -1.0

    /**
     * Copies only the name, server URL and station flag from the model; sessionKey, uid and
     * balance keep their defaults here.
     */
    fun init(context: Context, model: CommonLibModel) {
        ctx = context
        APP_NAME = model.appName
        BASE_SERVER_URL = model.serverUrl
        IS_IN_THE_STATION = model.isInTheStation
        //崩溃日志捕获
        CrashHandler.init(ConstantsUtils.SDCARD_PRIVATE_LOG)
    }
}
