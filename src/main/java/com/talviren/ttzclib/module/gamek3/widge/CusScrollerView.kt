/*
 * Moves its first child up and down inside this layout by finger drag and by a timed glide after
 * release, keeps the child within the layout's bounds, and reports short taps on the child as
 * clicks. Touches reach onTouchEvent only when the gesture starts on the child. A drag sets
 * scrollY straight from the finger offset. Release hands a Scroller a distance worked out from the
 * last finger speed, and computeScroll steps and clamps that glide frame by frame. mStartY carries
 * the resting offset from one gesture to the next.
 */
package com.talviren.ttzclib.module.gamek3.widge

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Scroller
import kotlin.math.abs
import kotlin.math.sqrt

class CusScrollerView : LinearLayout {
    private val mScroller: Scroller by lazy { Scroller(context) }// 滚动帮助类
    /**
     * Negated scrollY at the last release or glide step; each drag offsets from it, so the child
     * continues from where it stopped.
     */
    private var mStartX = 0f
    private var mStartY = 0f
    var isTouching = false
    private var isFirst = true;

    var listener: OnChildDownListener? = null

    interface OnChildDownListener {
        fun click();
    }

    /**
     * Largest move in px between down and up that still counts as a tap.
     */
    val DIS = 15;
    var touchDownX = 0f;
    var touchDownY = 0f;

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr);


    /**
     * Glide length in ms; it also scales the glide distance on release.
     */
    var time = 1500;
    var thisStartY = 0f;
    var diffy = 0f;
    var lastScrollY = 0;

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev);
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // A gesture that starts outside the child's screen bounds is refused whole, so no move
            // or up of it arrives here either.
            if (!isTouchPointInView(this.getChildAt(0), ev.rawX.toInt(), ev.rawY.toInt())) {
                return false;
            }

        }
        return super.dispatchTouchEvent(ev)
    }

    var lastTouchY = 0f;
    var lastTouchYTime = 0L;
    var isUp = false;
    var velocity = 0f;
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        log("CusScrollerView onTouchEvent $action ")
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                isTouching = true;
                thisStartY = event.y;
                diffy = event.y - thisStartY;
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                }

                touchDownX = event.x;
                touchDownY = event.y;
                // A new gesture starts at rest, so a tap doesn't fling with the last drag's speed.
                velocity = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                diffy = event.y - thisStartY;
                // Target scrollY is -mStartY - diffy, clamped to the range from -(height - child
                // height) to 0. E.g. height 1000, child 400, mStartY 0 and finger down 100 give
                // -100, so the child shifts down 100; finger down 700 would give -700, which is
                // pinned to -600.
                if (-mStartY - diffy >= 0) {
                    scrollTo(0, 0)
                } else {
                    if (abs(-mStartY - diffy) >= height - getChildAt(0).height) {
                        scrollTo(0, -(height - getChildAt(0).height))
                    } else {
                        scrollTo(0, (-mStartY - diffy).toInt())
                    }

                }
                val thisTouchY = event.y;
                val nowTime = System.currentTimeMillis();
                // Finger speed in px per ms. It is positive when the finger moves down. Moves within
                // one ms count as one ms apart.
                velocity = (thisTouchY - lastTouchY) / Math.max(1, nowTime - lastTouchYTime)
                isUp = if (thisTouchY > lastTouchY) false else true;
                lastTouchY = thisTouchY;
                lastTouchYTime = nowTime;

            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // E.g. velocity 2 px/ms and time 1500 give d 600, so the Scroller moves scrollY by
                // -600 over 1.5 s and slides the child down; computeScroll stops it at the edge.
                val d = velocity * time * 0.2;
                val dis = -d.toFloat()
                // Saved before the glide so that a drag which interrupts it starts from here;
                // computeScroll keeps it current while the glide runs.
                mStartY = -scrollY.toFloat();
                isTouching = false;
                lastScrollY = scrollY
                smoothScroll(dis.toInt(), time)
            }
        }
        // Runs after the scroll handling, so a tap also starts a glide, with zero speed when no
        // move came between down and up.
        if (action == MotionEvent.ACTION_UP) {
            if (isTouchPointInView(this.getChildAt(0), event.rawX.toInt(), event.rawY.toInt())) {
                if (calDistance(touchDownX, touchDownY, event.x, event.y) <= DIS) {
                    if (listener != null) {
                        listener?.click();
                    }
                }

            }

        }

        // Consuming every event keeps the rest of the gesture coming to this view.
        return true
    }

    override fun computeScroll() {
        super.computeScroll()
        // On each frame, past the top or bottom limit the glide stops and the child is pinned at
        // that limit; otherwise the Scroller's current position is applied and another frame is
        // requested.
        if (mScroller.computeScrollOffset()) {
            mStartY = -mScroller.currY.toFloat();
            if (scrollY >= 0) {
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                    scrollTo(0, 0)
                }
            } else if (abs(scrollY) >= height - getChildAt(0).height) {
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                    scrollTo(0, getChildAt(0).height - height)
                }
            } else {
                scrollTo(mScroller.currX, mScroller.currY)
            }
            postInvalidate()
        }
    }

    /**
     * 缓慢滚动到目标位置
     *
     * @param destY
     * 目标位置
     * @param duration 过程消耗的时间
     */
    private fun smoothScroll(destY: Int, duration: Int) {
        mScroller.startScroll(0, scrollY, 0, destY, duration)
        invalidate()

    }

    /**
     * Bounds come from the view's screen position and measured size and include their edges; a
     * null view is never hit.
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
        if (y in top..bottom && x in left..right) {
            return true
        }
        return false
    }
    fun fling(){
        mScroller.fling(0, scrollY, 10, 10, 10, 100, 10, 100)
    }

    fun log(string: String) {
        Log.e("=======", string)
    }

    fun calDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        return sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2))
    }


}
