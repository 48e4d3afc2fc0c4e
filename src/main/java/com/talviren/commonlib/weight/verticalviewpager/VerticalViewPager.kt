/*
 * The page transformer moves pages vertically while swapXY rescales touches, so ViewPager's
 * horizontal drag logic follows vertical finger moves.
 */
package com.talviren.commonlib.weight.verticalviewpager

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 上下翻页的 ViewPager: 页面按 y 方向排列, 触摸的 x/y 互换后交给 ViewPager
 */
class VerticalViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    init {
        setPageTransformer(true) { page: View, position: Float ->
            // 抵消水平位移, 改为竖直位移
            page.translationX = page.width * -position
            // Position 1 places the page one full height below.
            page.translationY = page.height * position
        }
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun swapXY(ev: MotionEvent): MotionEvent {
        // On a 1080x1920 view, (540, 480) becomes (270, 960); applying the swap again restores the
        // original point.
        ev.setLocation(ev.y / height * width, ev.x / width * height)
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        // Swapped back so children receive the event with real coordinates.
        swapXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = super.onTouchEvent(swapXY(ev))
}
