/*
 * Runs once per process, before any activity is created, and initialises CommonLib with the app
 * name, the server url and the is_in_the_station flag read from resources.
 */
package com.talviren.ttzclib

import android.app.Application

import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.base.CommonLibModel

/**
 * The manifest's Application: fills CommonLib from the settings in res/values/settings.xml.
 */
class LotteryApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        CommonLib.init(this, CommonLibModel(getString(R.string.app_name), getString(R.string.server_url),
                resources.getBoolean(R.bool.is_in_the_station)))
    }
}
