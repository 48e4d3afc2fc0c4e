/*
 * Kotlin shortcuts for views and contexts: click wrappers, making a view visible, dp conversion,
 * color lookup by resource and a fragment toast through ToastUtils.
 */
package com.talviren.commonlib.kotlin

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import com.talviren.commonlib.utils.ToastUtils

fun View.click(block: (View) -> Unit) = setOnClickListener { block(it) }

/**
 * 长按总是消费事件
 */
fun View.longClick(block: (View) -> Unit) = setOnLongClickListener {
    block(it)
    true
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * dp 转 px, 四舍五入
 */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

/**
 * Delegates to Context.dip with the view's context, so dip(10) at density 2.75 gives 28.
 */
fun View.dip(value: Int): Int = context.dip(value)

fun getColorByRes(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

fun Context.getColorByRes(id: Int): Int? = ContextCompat.getColor(this, id)

fun Fragment.toast(msg: String) = ToastUtils.showToast(msg)
