/*
 * Declines every touch, so the finger cannot page it and child views still receive their touches.
 */
package com.talviren.ttzclib.module.gamek3.widge

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A ViewPager that the finger cannot swipe: its pages turn only through currentItem.
 */
class NoTouchViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    /**
     * Returning false lets child views keep receiving touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    override fun onTouchEvent(ev: MotionEvent): Boolean = false
}
