/*
 * Makes every scroll run for one fixed duration by overriding both startScroll overloads to pass
 * mDuration instead.
 */
package com.talviren.ssczlib.module.game.widget

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * A Scroller whose every scroll takes mDuration ms, whatever duration the caller asks for.
 */
class FixedSpeedScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {
    private var mDuration = 250

    /**
     * Affects only scrolls started after the call; a scroll already running keeps the duration it
     * began with.
     */
    fun setmDuration(duration: Int) {
        mDuration = duration
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, mDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, mDuration)
    }
}
