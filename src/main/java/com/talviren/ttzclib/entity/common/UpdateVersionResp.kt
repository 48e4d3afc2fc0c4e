package com.talviren.ttzclib.entity.common

/**
 * The newest app version: is_must is the lowest versionCode that may stay installed.
 */
data class UpdateVersionResp(
        val versionCode: Int = 0,
        val versionName: String = "",
        val android_download: String = "",
        val is_must: Int = 0
)
