/*
 * Lets the user drag the first child vertically by scrolling this layout's content, keeping
 * scrollY within fixed bounds. On release, a Scroller flings onward from the last measured finger
 * speed. computeScroll advances that fling frame by frame and clamps it to the same bounds. A
 * short press inside the child is reported through listener.
 */
package com.talviren.ssczlib.module.game.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Scroller

class CusScrollerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private val mScroller by lazy { Scroller(context) }
    private var mStartY = 0f

    private var isUp = false
    private var lastScrollY = 0
    private var isTouching = false

    private var diffy = 0f
    private var thisStartY = 0f

    private var lastTouchY = 0f
    private var lastTouchYTime: Long = 0
    private var velocity = 0f

    var topBoundHeight = 0

    var listener: OnChildDownListener? = null

    /**
     * 自定义的点击事件
     */
    interface OnChildDownListener {
        fun click()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A down outside the first child returns false, so this view receives no later events of
        // that gesture.
        if (ev.action == MotionEvent.ACTION_DOWN && !isTouchPointInView(getChildAt(0), ev.rawX.toInt(), ev.rawY.toInt()))
            return false
        return super.dispatchTouchEvent(ev)
    }

    private var touchDownX = 0f
    private var touchDownY = 0f
    private val DIS = 15

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                isTouching = true
                thisStartY = event.y
                diffy = event.y - thisStartY

                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                }
                touchDownX = event.x
                touchDownY = event.y
                // A new gesture starts at rest, so a tap doesn't fling with the last drag's speed.
                velocity = 0f
                // Stores the negated scrollY at touch-down, so in MOVE, -mStartY - diffy is the
                // starting scrollY minus the finger's travel; starting at -200 with a 50 px
                // downward drag gives -250.
                mStartY = -scrollY.toFloat()
            }
            MotionEvent.ACTION_MOVE -> {
                diffy = event.y - thisStartY
                //不滑出边界，就滑动
                var shouldScrollY: Int = if (-mStartY - diffy >= -topBoundHeight) //不能完全出页面
                    -topBoundHeight
                else if (Math.abs(-mStartY - diffy) >= height - getChildAt(0).height) //不能全部显示在页面
                    -(height - getChildAt(0).height)
                else
                    (-mStartY - diffy).toInt()

                scrollTo(0, shouldScrollY)

                //计算滑行的平均速度：速度=距离(Y轴)/时间
                val thisTouchY = event.y
                val now = System.currentTimeMillis()
                // Velocity is in px per ms, positive when the finger moves down; moves within one
                // ms count as one ms apart.
                velocity = (thisTouchY - lastTouchY) / Math.max(1, now - lastTouchYTime)
                isUp = thisTouchY <= lastTouchY
                lastTouchY = thisTouchY
                lastTouchYTime = now
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                mStartY = -scrollY.toFloat()
                isTouching = false
                lastScrollY = scrollY
                // The fling distance is -velocity × 1500 × 0.2; a downward speed of 2 px/ms gives
                // -600, moving the content 600 px down over 1500 ms.
                smoothScroll((-(velocity * time * 0.2).toFloat()).toInt(), time)
            }
        }
        // A tap needs the release inside the first child and within 15 px of the touch-down point.
        if (event.action == MotionEvent.ACTION_UP && isTouchPointInView(getChildAt(0), event.rawX.toInt(), event.rawY.toInt()) && calDistance(touchDownX, touchDownY, event.x, event.y) <= DIS){
            listener?.click()
        }
        return true
    }

    override fun computeScroll() {
        super.computeScroll()
        if (mScroller.computeScrollOffset()) {
            mStartY = -mScroller.currY.toFloat()
            // The current scrollY is checked against the bounds before the new Scroller position
            // is applied; reaching a bound stops the fling and pins scrollY at that bound.
            if (scrollY >= -topBoundHeight){
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                    scrollTo(0, -topBoundHeight)
                }
            }else if (Math.abs(scrollY) >= height - getChildAt(0).height){
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                    scrollTo(0, getChildAt(0).height - height)
                }
            }else{
                scrollTo(mScroller.currX, mScroller.currY)
            }

            // Requests another frame, so computeScroll runs again until computeScrollOffset
            // returns false.
            postInvalidate()
        }
    }

    fun smoothScroll(destY: Int, duration: Int) {
        // destY is passed as the distance from the current scrollY, not as an absolute position.
        mScroller.startScroll(0, scrollY, 0, destY, duration)
        invalidate()
    }

    /**
     * Compares screen coordinates with inclusive edges; a null view, such as when there is no
     * child, counts as outside.
     */
    private fun isTouchPointInView(view: View?, x: Int, y: Int): Boolean {
        if (view == null) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return !(top > y || bottom < y ||
                left > x || right < x)
    }

    private fun calDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val x = x1 - x2
        val y = y1 - y2
        val dis = x * x + y * y
        return Math.sqrt(dis.toDouble()).toFloat()
    }

    /**
     * The fling duration in milliseconds, also used as the multiplier that turns velocity into
     * distance.
     */
    private var time = 1500
}
