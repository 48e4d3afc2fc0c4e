/*
 * Loads home-screen data (slides, games, notices, ranks) as JSON and parses it with Gson into the
 * matching response type. Each getter first reads CacheUtils under its fixed key. If that cache is
 * empty, it falls back to a bundled JSON asset of the same section. The object also exposes a
 * private SharedPreferences file named by TAG and some string constants.
 */
package com.talviren.ssczlib.module.game.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.google.gson.Gson
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ssczlib.entity.HomeGameResponse
import com.talviren.ssczlib.entity.HomeNoticeResponse
import com.talviren.ssczlib.entity.HomeRankResponse
import com.talviren.ssczlib.entity.HomeSlideResponse

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object Sconst {
    /**
     * These keys are what the getters read from CacheUtils, so whatever writes the cache must use
     * the same keys.
     */
    const val HOME_SLIDE = "home_slide"
    const val HOME_GAME = "home_game"
    const val HOME_NOTICE = "home_notice"
    const val HOME_RANK = "home_rank"
    val TAG = "SSZ_TAG"
    /**
     * The getter looks up the preferences on every access and needs CommonLib.ctx to be set first.
     */
    val sp: SharedPreferences
        get() = CommonLib.ctx.applicationContext.getSharedPreferences(TAG, Context.MODE_PRIVATE)

    /**
     * The context argument is used only for the cache read, while the asset fallback uses
     * CommonLib.ctx.
     */
    fun getHomeSlideCache(context: Context): HomeSlideResponse {
        var cache = CacheUtils.getCache(context, HOME_SLIDE)
        // TextUtils.isEmpty is true for both null and "", so a missing entry and an empty entry
        // both fall back to the asset.
        if (TextUtils.isEmpty(cache)) {
            cache = getJsonFromAssets("s_cache_slide.json", CommonLib.ctx.applicationContext)
        }
        return Gson().fromJson(cache, HomeSlideResponse::class.java)
    }

    fun getHomeGameCache(context: Context): HomeGameResponse {
        var cache = CacheUtils.getCache(context, HOME_GAME)
        if (TextUtils.isEmpty(cache)) {
            cache = getJsonFromAssets("s_cache_home_game.json", CommonLib.ctx.applicationContext)
        }
        return Gson().fromJson(cache, HomeGameResponse::class.java)
    }

    fun getHomeNoticeCache(context: Context): HomeNoticeResponse {
        var cache = CacheUtils.getCache(context, HOME_NOTICE)
        if (TextUtils.isEmpty(cache)) {
            cache = getJsonFromAssets("s_cache_home_notice.json", CommonLib.ctx.applicationContext)
        }
        return Gson().fromJson(cache, HomeNoticeResponse::class.java)
    }
    /**
     * Same cache-then-asset pattern as the getters above, using the rank key and rank asset.
     */
    fun getHomeRankCache(context: Context): HomeRankResponse {
        var cache = CacheUtils.getCache(context, HOME_RANK)
        if (TextUtils.isEmpty(cache)) {
            cache = getJsonFromAssets("s_cache_home_rank.json", CommonLib.ctx.applicationContext)
        }
        return Gson().fromJson(cache, HomeRankResponse::class.java)
    }

    // Reads the asset line by line, stopping at the first empty line.
    private fun getJsonFromAssets(fileName: String, context: Context): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = context.assets
            val bf = BufferedReader(InputStreamReader(
                    assetManager.open(fileName)))
            // Lines are joined with no separator, so JSON split across lines still parses, but a
            // blank line inside the file truncates it.
            // use closes the reader and the asset stream, on success or on error.
            bf.use {
                // readLine returns null at end of file, which also ends the loop.
                var line: String? = bf.readLine()
                // A line made only of spaces is not empty, so it is kept and does not stop
                // reading.
                while (!TextUtils.isEmpty(line)) {
                    stringBuilder.append(line)
                    line = bf.readLine()
                }
            }
        } catch (e: IOException) {
            // On an IOException, such as a missing asset, the text read so far is returned, which
            // may be "".
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    const val category_6h = "hk"
}
