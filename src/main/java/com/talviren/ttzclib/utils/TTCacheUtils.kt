/*
 * Stores one LotteryTitle as JSON under the key "LotteryHistoryHead" with an expiry at the next
 * local midnight. It reads it back only when isNeedLoadCache returns true.
 */
package com.talviren.ttzclib.utils

import com.google.gson.Gson
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.kotlin.logv
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ttzclib.entity.lotteryhistory.LotteryTitle

import java.util.Calendar

object TTCacheUtils {

    //彩种开奖信息记录头部
    fun loadLotteryHistoryHead():LotteryTitle? {
        if (isNeedLoadCache()) {
            // A missing entry yields null, so callers must fetch fresh data.
            CacheUtils.getCache(CommonLib.ctx, "LotteryHistoryHead")?.let {
                logv("<LotteryTitle> Get Cache << $it")
                return Gson().fromJson(it, LotteryTitle::class.java)
            }
        }
        return null
    }

    private fun isNeedLoadCache(): Boolean {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, 0)
        return System.currentTimeMillis() - calendar.getTime().time < 1000 * 60 * 60 * 6
    }

    fun setLotteryHistoryHead(bean: LotteryTitle) {
        val json = Gson().toJson(bean)
        val calendar = Calendar.getInstance()
        //增加一天
        calendar.add(Calendar.DATE, 1)
        //置零
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // cache lives until the next midnight
        val expire = (calendar.time.time - System.currentTimeMillis())
        CacheUtils.setCache(CommonLib.ctx, "LotteryHistoryHead",json, expire)
    }
}
