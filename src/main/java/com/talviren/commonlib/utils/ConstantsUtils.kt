/*
 * Both paths are rebuilt on every read. The log path reads CommonLib.ctx, so that context must be
 * set first.
 */
package com.talviren.commonlib.utils

import android.os.Environment
import com.talviren.commonlib.base.CommonLib

object ConstantsUtils {
    /**
     * 外部存储根目录
     */
    val SDCARD_ROOT: String
        get() = Environment.getExternalStorageDirectory().absolutePath

    /**
     * 本应用在外部存储的私有日志目录(崩溃日志)
     */
    val SDCARD_PRIVATE_LOG: String
        get() = "$SDCARD_ROOT/Android/data/${CommonLib.ctx.packageName}/log"
}
