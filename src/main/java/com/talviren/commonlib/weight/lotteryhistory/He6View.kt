/*
 * Draws a row of numbered balls, each coloured red, green or blue by the fixed set that holds its
 * number, with a plus sign before the seventh ball. setHe6Num replaces the numbers and recentres
 * the row. onSizeChanged sizes the balls, the text and the baseline from the height once. onDraw
 * then walks the row by translating the canvas one slot at a time. mCanvasOffset, mViewSize and
 * mPlusSize are shared by these steps, so the view must be laid out before they are non-zero.
 */
package com.talviren.commonlib.weight.lotteryhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import com.talviren.commonlib.R
import com.talviren.commonlib.kotlin.dip

/**
 * 六合彩N个球
 */
class He6View @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var mBaseLineY: Float = 0f
    private val mRedBall: Drawable = ContextCompat.getDrawable(getContext(), R.drawable.he6_ball_red)!!
    private val mGreenBall: Drawable = ContextCompat.getDrawable(getContext(), R.drawable.he6_ball_green)!!
    private val mBlueBall: Drawable = ContextCompat.getDrawable(getContext(), R.drawable.he6_ball_blue)!!
    private val offset = 2 // 让文字更居中一些

    private val mTextPaint = Paint().apply {
        textAlign = Paint.Align.CENTER
        style = Paint.Style.FILL
        isAntiAlias = true
        color = Color.parseColor("#333333")
    }

    private var mViewSize = 0 // 球的宽度
    private var mPlusSize = 0 // 加号的宽度
    private val mMinMargin = 10 // 球之间的距离
    private var mCanvasOffset = 0f // 整个合彩为球到中间的偏移量

    /**
     * Seven numbers are shown until setHe6Num replaces them.
     */
    private val mData = ArrayList<Int>().apply {
        addAll(arrayListOf(5, 15, 25, 35, 45, 33, 7))
    }

    /**
     * A number in none of the three sets, such as 0 or 50, gets no ball drawn, but its text is
     * still drawn.
     */
    private val mRedSet = hashSetOf(1, 2, 7, 8, 12, 13, 18, 19, 23, 24, 29, 30, 34, 35, 40, 45, 46)
    private val mBlueSet = hashSetOf(3, 4, 9, 10, 14, 15, 20, 25, 26, 31, 36, 37, 41, 42, 47, 48)
    private val mGreenSet = hashSetOf(5, 6, 11, 16, 17, 21, 22, 27, 28, 32, 33, 38, 39, 43, 44, 49)

    fun setHe6Num(list: List<String>) {
        mData.clear()
        list.forEach {
            // Entries that toInt cannot parse are dropped silently, so the row can hold fewer
            // numbers than the list.
            try {
                mData.add(it.toInt())
            } catch (e: Exception) {
            }
        }
        // Before the first layout, measuredWidth and mViewSize are 0, so this value is recomputed
        // in onSizeChanged.
        mCanvasOffset = (measuredWidth - (mViewSize * mData.size + mPlusSize + mMinMargin * (mData.size - 1))) / 2f
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculationSize()
        // Centres the row. For height 50 and seven numbers: 7*50 + 25 + 10*6 = 435, so a width of
        // 535 gives an offset of 50. setHe6Num computes it again for its new count.
        mCanvasOffset = (measuredWidth - (mViewSize * mData.size + mPlusSize + mMinMargin * (mData.size - 1))) / 2f
    }

    private fun calculationSize() {
        // Runs only while mBaseLineY is still 0, so the text size and ball bounds follow the first
        // measured height. A later height change keeps them.
        if (mBaseLineY == 0f) {
            mTextPaint.textSize = measuredHeight / 2f
            val fontMetrics = mTextPaint.fontMetrics
            // With text at half the height, the baseline sits below the midline by half of -top
            // minus bottom, then is raised by offset.
            mBaseLineY = ((measuredHeight shr 1) - fontMetrics.top / 2 - fontMetrics.bottom) - offset
            mRedBall.setBounds(0, 0, measuredHeight, measuredHeight)
            mGreenBall.setBounds(0, 0, measuredHeight, measuredHeight)
            mBlueBall.setBounds(0, 0, measuredHeight, measuredHeight)
            mViewSize = measuredHeight
            mPlusSize = mViewSize / 2
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(widthMeasureSpec, getMeasureHeightSize(heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.translate(mCanvasOffset, 0f)
        mData.forEachIndexed { index, it ->
            if (index == 6) {
                canvas.drawText("+", mPlusSize / 2f, mBaseLineY, mTextPaint)
                canvas.translate(mPlusSize.toFloat() + mMinMargin, 0f)
            }
            when {
                mRedSet.contains(it) -> mRedBall.draw(canvas)
                mGreenSet.contains(it) -> mGreenBall.draw(canvas)
                mBlueSet.contains(it) -> mBlueBall.draw(canvas)
            }
            // The number is centred over the ball, nudged left by offset.
            canvas.drawText(it.toString(), mViewSize / 2f - offset, mBaseLineY, mTextPaint)
            canvas.translate(mViewSize.toFloat() + mMinMargin, 0f)
        }
    }

    /**
     * 计算高度，最佳高度为25dp
     */
    private fun getMeasureHeightSize(measureSpec: Int): Int {
        val specMode = View.MeasureSpec.getMode(measureSpec)
        var specSize = View.MeasureSpec.getSize(measureSpec)
        // Only an EXACTLY spec keeps its size. AT_MOST, as with wrap_content, and UNSPECIFIED fall
        // back to dip(25).
        if (specMode != View.MeasureSpec.EXACTLY)
            specSize = dip(25)
        return specSize
    }
}
