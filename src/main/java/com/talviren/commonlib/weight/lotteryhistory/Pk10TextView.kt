/*
 * Draws ten rounded square cells in a row, on top of whatever the inherited text view draws, one
 * cell per entry of the data list. On the first size change it fixes the cell size, text size,
 * baseline and the ten rectangles. onDraw then pairs each rectangle with the list entry at the
 * same index. The mode set with setTvMode decides whether a cell shows its number or a two-way
 * label derived from it, along with the cell's colors. In number mode only values in the toggle
 * set get their own background color.
 */
package com.talviren.commonlib.weight.lotteryhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * 描述：PK10开奖结果Tv
 */
class Pk10TextView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * In NUM mode, a number in this set gets mBgColor[number] with white text. Any other number
     * gets mBgColor[0] with mTextColorNormal.
     */
    private var mBgToggleSet = HashSet<Int>().apply {
        add(1)
        add(2)
        add(3)
        add(4)
        add(5)
        add(6)
        add(7)
        add(8)
        add(9)
        add(10)
    }

    private var mCurrentMode = PkMode.NUM
    //view高度
    private var mViewHeight = -1
    //最小的item间距
    private val mMinMargin = 10
    //子view的宽度(高)
    private var mChildWidth = 0

    //text指定baseline
    // 使文字在垂直方向居中的基线y坐标
    private var mBaseLineY = 0f

    //背景画笔
    private val mBgPaint = Paint().apply {
        isAntiAlias = true
    }

    //文本画笔
    private val mTextPaint = Paint().apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 30f
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    //保存每个item的rect
    private val mRectFList = ArrayList<RectF>()

    /**
     * Every entry must parse with toInt, since each mode's color or label lookup calls it. The
     * list needs at least ten entries, because onDraw reads one per rectangle.
     */
    private var mData: List<String> = listOf(
        "01",
        "02",
        "03",
        "04",
        "05",
        "06",
        "07",
        "08",
        "09",
        "10"
    )

    /**
     * Indexed directly by the parsed number: index 0 is the fallback for untoggled values, and
     * indices 1 to 10 match the numbers. A toggled value outside 0 to 10 throws
     * ArrayIndexOutOfBoundsException.
     */
    private val mBgColor = intArrayOf(
        Color.parseColor("#00ffffff"),
        Color.parseColor("#ffbe00"),
        Color.parseColor("#038af3"),
        Color.parseColor("#434343"),
        Color.parseColor("#f27200"),
        Color.parseColor("#60d5d7"),
        Color.parseColor("#4804f7"),
        Color.parseColor("#a7a7a7"),
        Color.parseColor("#f40e00"),
        Color.parseColor("#670c00"),
        Color.parseColor("#27b902")
    )

    private val mTextColorNormal = Color.parseColor("#333333")
    private val mBlueColor = Color.parseColor("#13a4e5")
    private val mRedColor = Color.parseColor("#ce0319")

    /**
     * Keeps the passed set itself, so later changes to it show on later draws; returns this for
     * chaining.
     */
    fun setToggleSet(set: HashSet<Int>) = apply { mBgToggleSet = set }

    fun setPkText(list: List<String>) {
        mData = list
        invalidate()
    }

    /**
     * Does not invalidate, so the new mode appears on the next draw, for example after setPkText.
     */
    fun setTvMode(mode: PkMode) = apply { mCurrentMode = mode }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        calculationSize()
    }

    private fun calculationSize() {
        // Because of this guard, the geometry is computed only once; later size changes keep the
        // first rectangles.
        if (mViewHeight <= 0) {
            mViewHeight = measuredHeight

            // Fits ten cells with nine 10 px gaps, capped by the height to stay square. For
            // example, width 1000 and height 80 give (1000-90)/10 = 91, so the cell is 80.
            val tempWidth = (measuredWidth - mMinMargin * 9) / 10
            mChildWidth = Math.min(mViewHeight, tempWidth)

            // Text is two thirds of the cell, for example 80 gives about 53.3.
            mTextPaint.textSize = mChildWidth / 3f * 2

            val fontMetrics = mTextPaint.fontMetrics
            mBaseLineY = mViewHeight / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2

            // Centers the square vertically; this is 0 when the cell equals the height.
            val top = (mViewHeight - mChildWidth) / 2
            // Spreads the leftover width over nine gaps: (1000-800)/9 = 22. Cells then start at 0,
            // 102 and so on up to 918, and the last one ends at 998.
            val margin = (measuredWidth - mChildWidth * 10) / 9

            (0..9).forEach {
                val left = (mChildWidth + margin) * it
                mRectFList.add(RectF(left.toFloat(), top.toFloat(),
                    (mChildWidth + left).toFloat(), (mChildWidth + top).toFloat())
                )
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The inherited text view content is drawn first, and the cells are painted over it.
        super.onDraw(canvas)

        var index = 0
        mRectFList.forEach {
            //背景
            val num = mData[index]
            mBgPaint.color = getBgPaintColor(num)
            canvas.drawRoundRect(it, 10f, 10f, mBgPaint)
            //text
            mTextPaint.color = getTextPaintColor(num)
            // With center alignment, the rect's left edge plus half the cell is the cell's
            // horizontal middle.
            canvas.drawText(getDotStr(num),
                //文字在当前item内水平居中
                it.left + mChildWidth / 2, mBaseLineY, mTextPaint)

            index++
        }
    }


    private fun getDotStr(num: String): String = when (mCurrentMode) {
            PkMode.NUM -> {
                num
            }
            PkMode.BIG -> {
                // For example, "07" parses to 7, which is above 5, and "05" gets the second label.
                if (num.toInt() > 5) "大" else "小"
            }
            PkMode.SINGLE->{
                if (num.toInt() % 2 == 0) "双" else "单"
            }
        }


    private fun getBgPaintColor(num: String): Int = when (mCurrentMode) {
        PkMode.NUM ->
            if (mBgToggleSet.contains(num.toInt()))
                mBgColor[num.toInt()]
            else
                mBgColor[0]
        PkMode.BIG -> {
            // BIG paints values above 5 red and the rest blue; SINGLE paints even values blue and
            // odd values red.
            if (num.toInt() > 5) mRedColor else mBlueColor
        }
        PkMode.SINGLE->{
            if (num.toInt() % 2 == 0) mBlueColor else mRedColor
        }
    }

    private fun getTextPaintColor(num: String): Int = when (mCurrentMode) {
        PkMode.NUM ->{
            if (mBgToggleSet.contains(num.toInt())) Color.WHITE else mTextColorNormal
        }
           PkMode.BIG, PkMode.SINGLE -> {
                Color.WHITE
            }
        }

    enum class PkMode {
        //原数字
        NUM,
        //大小（大于5为大，否则为小）
        BIG,
        //单双
        SINGLE
    }
}
