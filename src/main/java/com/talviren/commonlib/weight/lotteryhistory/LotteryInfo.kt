/*
 * Draws a horizontal row of short result strings, each inside an outlined box, with the whole row
 * centered across the view. setLotteryInfo replaces the strings and asks for a redraw.
 * onSizeChanged sets the text size and baseline from the view height. Each onDraw first recomputes
 * the row's total width through reSize, then places the boxes left to right with a fixed gap,
 * picking colors per string through getTvPaintColor.
 */
package com.talviren.commonlib.weight.lotteryhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * 文件：LotteryInfo.kt
 * 描述：开奖结果字符串展示
 */
class LotteryInfo @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null,defStyleAttr:Int = 0) : View(context, attrs,defStyleAttr) {
    //view高度
    private var mViewHeight = -1

    /**
     * Gap in pixels between neighbouring boxes; reSize counts it once per pair, so n strings add
     * (n-1)*10.
     */
    private val mMinMargin = 10
    //text和边的间距
    private var mTextPadding = 20
    //所有tv的总宽度
    private var mCountTvWidth = 0f
    // 使文字在垂直方向居中的基线y坐标
    private var mBaseLineY = 0f

    /**
     * One paint shared by all strings; onDraw sets its color per item and calculationSize sets its
     * textSize. Center alignment makes the drawText x the middle of the box.
     */
    private var mTextPaint = Paint().apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val mGreyColor = Color.parseColor("#333333")
    private val mRedColor = Color.parseColor("#ce0319")

    /**
     * setLotteryInfo copies the entries in, so later changes to the caller's list do not show
     * here.
     */
    private val mData = ArrayList<String>()

    private var mBgPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }

    fun setLotteryInfo(history: List<String>) {
        mData.clear()
        mData.addAll(history)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(widthMeasureSpec, getMeasureHeightSize(heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculationSize()
        reSize()
    }

    private fun calculationSize() {
        mViewHeight = measuredHeight

        // The text is three fifths of the height; for example an 80 px height gives 48 px text.
        mTextPaint.textSize = mViewHeight / 5f * 3

        val fontMetrics = mTextPaint.fontMetrics
        // fontMetrics.top is negative and bottom is positive, so subtracting their average from
        // half the height centers the glyphs vertically.
        mBaseLineY = (mViewHeight shr 1) - fontMetrics.top / 2 - fontMetrics.bottom / 2
    }

    /**
     * Scratch bounds reused by getTextBounds in both onDraw and reSize; it is only valid right
     * after each call.
     */
    val rect : Rect = Rect()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Recomputed on every draw because setLotteryInfo may have changed the strings since the
        // last size change.
        reSize()

        //current will draw tv start x
        var left = (measuredWidth - mCountTvWidth)/2
        //current will draw tv width
        var childWidth: Int

        mData.forEach {
            mTextPaint.getTextBounds(it, 0, it.length, rect)
            // Each box is at least square. In an 80 px view, text 30 px wide gives max(80, 50) =
            // 80, and text 100 px wide gives 120. reSize uses the same formula, so the row stays
            // centered.
            childWidth = Math.max(mViewHeight, (rect.width() + mTextPadding))

            mTextPaint.color = getTvPaintColor(it)
            mBgPaint.color = getTvPaintColor(it)
            //text
            canvas.drawText(
                it,
                //文字在当前tv内水平居中
                childWidth / 2 + left,
                mBaseLineY,
                mTextPaint
            )

            // The 2 px stroke is centered on the edge, so insetting by 1 px keeps the outline
            // inside the view.
            canvas.drawRect(left,1f,(left + childWidth),mViewHeight -1f, mBgPaint)

            left += (childWidth + mMinMargin)
        }
    }

    private fun reSize() {
        var childWidth = 0
        mData.forEach {
            mTextPaint.getTextBounds(it, 0, it.length, rect)

            childWidth += Math.max(rect.width() + mTextPadding, mViewHeight)
        }
        mCountTvWidth = childWidth.toFloat() + (mData.size-1) * mMinMargin
    }

    /**
     * Only exact matches of the three listed strings get mRedColor; every other string, including
     * an empty one, gets mGreyColor.
     */
    private fun getTvPaintColor(text: String): Int {
        when(text){
            "双","大","龙"->{
                return mRedColor
            }
            else -> return mGreyColor
        }
    }

    /**
     * 获取控件测量高
     */
    private fun getMeasureHeightSize(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        var size = MeasureSpec.getSize(measureSpec)
        // AT_MOST and UNSPECIFIED both fall back to 80 px.
        if (mode != MeasureSpec.EXACTLY) {
            //非精确模式时使用默认高度
            size = mTextPadding.shl(2)
        }
        return size
    }


}
