/*
 * Emptiness checks that accept null, and money text with two decimals. DecimalFormat rounds
 * half-even, so 0.125 gives "0.12".
 */
package com.talviren.commonlib.utils

import java.text.DecimalFormat

object StringUtils {
    fun isEmpty(str: CharSequence?): Boolean = str == null || str.isEmpty()

    fun isNotEmpty(str: CharSequence?): Boolean = !isEmpty(str)

    /**
     * 金额保留两位小数, 如 1234.5 -> "1234.50"
     */
    fun formatMoney(money: Double): String = DecimalFormat("0.00").format(money)
}
