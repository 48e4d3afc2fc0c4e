/*
 * int2Str multiplies by 1000L so the millisecond value is computed as a Long. str2int divides the
 * parsed milliseconds by 1000 and drops any fraction.
 */
package com.talviren.commonlib.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 10 位时间戳(秒)与日期字符串的互转, 按本机时区
 */
object DateUtils {
    fun getCurrentTimeMillis10(): Int = (System.currentTimeMillis() / 1000).toInt()

    fun int2Str(time: Int, pattern: String): String =
            SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time * 1000L))

    /**
     * 解析失败返回 0
     */
    fun str2int(date: String?, pattern: String): Int = try {
        (SimpleDateFormat(pattern, Locale.getDefault()).parse(date).time / 1000).toInt()
    } catch (e: Exception) {
        // A null date also ends here, since parse throws on it.
        0
    }
}
