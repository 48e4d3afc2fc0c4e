package com.talviren.commonlib.base

import android.content.Context

/**
 * 本应用的 versionCode
 */
fun Context.appVersionCode(): Int = packageManager.getPackageInfo(packageName, 0).versionCode
