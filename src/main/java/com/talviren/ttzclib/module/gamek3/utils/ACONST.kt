/*
 * Shared lookups for the K3 screens. The three colour lists together hold every number from 01 to
 * 49 exactly once, and set6HeNumBgImg matches a TextView's text against them. dealNum normalises
 * odds text for display, and getKF reads the customer-service address from string resources.
 */
package com.talviren.ttzclib.module.gamek3.utils

import android.content.Context
import android.widget.TextView

import com.talviren.ttzclib.R

import java.math.BigDecimal

/**
 * Constants and small helpers shared by the K3 screens.
 */
object ACONST {
    /** Request code of LoginActivity started for result. */
    const val REQUEST_LOGIN = 1001

    /** Mark-six ball colours, the same sets as commonlib's He6View, as two-digit strings. */
    val bgRedNums = listOf("01", "02", "07", "08", "12", "13", "18", "19", "23", "24", "29", "30", "34", "35", "40", "45", "46")
    val bgBlueNums = listOf("03", "04", "09", "10", "14", "15", "20", "25", "26", "31", "36", "37", "41", "42", "47", "48")
    val bgGreenNums = listOf("05", "06", "11", "16", "17", "21", "22", "27", "28", "32", "33", "38", "39", "43", "44", "49")

    /** The customer-service page, read from the string setting kefu_url. */
    fun getKF(context: Context): String = context.getString(R.string.kefu_url)

    /** Odds without trailing zeros, e.g. "1.980" gives "1.98"; text that is no number is shown as it is. */
    fun dealNum(odds: String): String {
        return try {
            // Trimming comes first, so " 2.50 " gives "2.5". toPlainString keeps "100" as "100"
            // even though stripTrailingZeros turns it into 1E+2.
            BigDecimal(odds.trim()).stripTrailingZeros().toPlainString()
        } catch (e: NumberFormatException) {
            // The original text is returned with its surrounding spaces untrimmed.
            odds
        }
    }

    /** Puts the ball of the number's colour behind a mark-six number; other text keeps its background. */
    fun set6HeNumBgImg(textView: TextView) {
        // Only an exact two-digit match counts, so "1" or " 01" matches no list.
        val num = textView.text.toString()
        // No number is in two lists, so the order of these branches never changes the result.
        when {
            bgRedNums.contains(num) -> textView.setBackgroundResource(R.mipmap.k3_foorball_red)
            bgGreenNums.contains(num) -> textView.setBackgroundResource(R.mipmap.k3_foorball_green)
            bgBlueNums.contains(num) -> textView.setBackgroundResource(R.mipmap.k3_foorball_blue)
        }
    }
}
