/*
 * String extensions for repetition and for showing a toast.
 */
package com.talviren.commonlib.kotlin

import com.talviren.commonlib.utils.ToastUtils

fun String.times(count: Int): String {
    // A count of zero or less gives an empty string.
    return (1..count).fold(StringBuilder()) { acc, _ ->
        acc.append(this)
    }.toString()
}


fun String.toast(){
    ToastUtils.showToast(this)
}
