/*
 * Draws a centred row of grey rounded squares, each as wide as the view is tall, with one string
 * of dark text in each. setLotteryBall replaces the strings and reSize recomputes the row width.
 * onSizeChanged sets the text size, baseline and square once from the height. onDraw then centres
 * the row by that width and steps the canvas right one square plus margin per item.
 */
package com.talviren.commonlib.weight.lotteryhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.talviren.commonlib.kotlin.dip

class LotteryGrayBall @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val mData = ArrayList<String>()
    private val mTextPaint = Paint().apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        style = Paint.Style.FILL
        isAntiAlias = true
        color = Color.parseColor("#333333")
    }
    private var mTextPadding = 20
    private val mMinMargin = 10
    private var mBaseLineY = 0f
    private var mCountTvWidth = 0f
    private var mRect = RectF()
    private val mBgPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.parseColor("#dedede")
    }

    fun setLotteryBall(history: List<String>) {
        mData.clear()
        mData.addAll(history)
        reSize()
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
        // Runs only while mBaseLineY is 0, so a later height change keeps the first text size and
        // square. The text is three fifths of the height.
        if (mBaseLineY == 0f) {
            val mViewHeight = measuredHeight
            mTextPaint.textSize = mViewHeight / 5f * 3
            val fontMetrics = mTextPaint.fontMetrics
            mBaseLineY = (mViewHeight shr 1) - fontMetrics.top / 2 - fontMetrics.bottom / 2
            mRect = RectF(0f, 0f, measuredHeight.toFloat(), measuredHeight.toFloat())
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Centres the row using the width computed in reSize, which is refreshed on size change
        // and when the data is set.
        canvas.translate((measuredWidth - mCountTvWidth) / 2, 0f)
        val height = measuredHeight.toFloat()
        for (i in mData) {
            // The corner radius passed is the full height.
            canvas.drawRoundRect(mRect, height, height, mBgPaint)
            canvas.drawText(i, height / 2, mBaseLineY, mTextPaint)
            canvas.translate(mMinMargin + height, 0f)
        }
    }

    private fun reSize() {
        // The width counts n squares and n-1 gaps. Height 50 with four items gives 200 + 40 - 10 =
        // 230, so a width of 330 shifts the row by 50. Empty data gives -mMinMargin.
        mCountTvWidth = (measuredHeight * mData.size + mMinMargin * (mData.size)) - mMinMargin.toFloat()
    }

    /**
     * 计算高度，最佳高度为25dp
     */
    private fun getMeasureHeightSize(measureSpec: Int): Int {
        val specMode = View.MeasureSpec.getMode(measureSpec)
        var specSize = View.MeasureSpec.getSize(measureSpec)
        // Only an EXACTLY spec keeps its size. wrap_content, which gives AT_MOST, falls back to
        // dip(25).
        if (specMode != View.MeasureSpec.EXACTLY)
            specSize = dip(25)
        return specSize
    }
}
