/*
 * Stores each value under its key and an expiry time under the key plus the suffix. getCache
 * checks that time and clears stale pairs only when they are read.
 */
package com.talviren.commonlib.utils

import android.content.Context

/**
 * 带过期时间的字符串缓存(SharedPreferences)
 */
object CacheUtils {
    private const val SP_NAME = "common_cache"
    private const val EXPIRE_SUFFIX = "_expire"

    /**
     * expireMillis 毫秒内有效; 不传则不过期
     */
    fun setCache(context: Context, key: String, json: String, expireMillis: Long = 0) {
        // Zero or negative expireMillis stores 0, which marks an entry that never expires.
        val expireAt = if (expireMillis > 0) System.currentTimeMillis() + expireMillis else 0L
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, json)
                .putLong(key + EXPIRE_SUFFIX, expireAt)
                .apply()
    }

    /**
     * 没有或已过期时返回 null(过期的同时删除)
     */
    fun getCache(context: Context, key: String): String? {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val expireAt = sp.getLong(key + EXPIRE_SUFFIX, 0)
        // 0 falls outside 1..now, so entries that never expire survive. An entry set with 60000 at
        // time T is dropped on the first read at or after T + 60000.
        if (expireAt in 1..System.currentTimeMillis()) {
            sp.edit().remove(key).remove(key + EXPIRE_SUFFIX).apply()
            return null
        }
        return sp.getString(key, null)
    }
}
