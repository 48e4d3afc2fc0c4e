/*
 * Draws three dice side by side from six face drawables loaded and sized once in init. setDiceNum
 * stores three values and redraws, onMeasure reports a fixed size, and onDraw picks a face for
 * each value and shifts the canvas between dice. mData starts at 1, 2, 3, so those faces show
 * until data arrives.
 */
package com.talviren.commonlib.weight.lotteryhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.talviren.commonlib.R

/**
 * 开奖结果
 */
class DiceView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr:Int = 0) : View(context, attrs, defStyleAttr) {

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

    /**
     * Side length in pixels of every die; init replaces the -1 before any measuring or drawing.
     */
    private var mViewHeight = -1

    /**
     * Each face keeps its bounds at the origin, so where it lands comes only from canvas
     * translation.
     */
    private val mPicture = ArrayList<Drawable>()

    /**
     * Gap in raw pixels, not dp, used by both onMeasure and onDraw.
     */
    private val mMinMargin = 20

    private var mData = intArrayOf(1, 2, 3)

    init {
        // 以第一张骰子图片的高度作为每个骰子的边长
        mViewHeight = ContextCompat.getDrawable(getContext(), R.drawable.k3_dice_1)!!.minimumHeight

        // Faces are added in order so index i holds face i + 1; onDraw subtracts 1 from each
        // value.
        ContextCompat.getDrawable(getContext(), R.drawable.k3_dice_1).apply {
            // A missing drawable throws NullPointerException while the view is being constructed.
            this!!.setBounds(0, 0, mViewHeight, mViewHeight)
            mPicture.add(this)
        }

        ContextCompat.getDrawable(getContext(), R.drawable.k3_dice_2).apply {
            this!!.setBounds(0, 0, mViewHeight, mViewHeight)
            mPicture.add(this)
        }

        ContextCompat.getDrawable(getContext(), R.drawable.k3_dice_3).apply {
            this!!.setBounds(0, 0, mViewHeight, mViewHeight)
            mPicture.add(this)
        }

        ContextCompat.getDrawable(getContext(), R.drawable.k3_dice_4).apply {
            this!!.setBounds(0, 0, mViewHeight, mViewHeight)
            mPicture.add(this)
        }

        ContextCompat.getDrawable(getContext(), R.drawable.k3_dice_5).apply {
            this!!.setBounds(0, 0, mViewHeight, mViewHeight)
            mPicture.add(this)
        }

        ContextCompat.getDrawable(getContext(), R.drawable.k3_dice_6).apply {
            this!!.setBounds(0, 0, mViewHeight, mViewHeight)
            mPicture.add(this)
        }
    }

    fun setDiceNum(list: List<String>) {
        // Shorter lists are ignored and entries past the third are dropped. Values must parse as
        // Int and lie in 1 to 6, or drawing indexes outside mPicture.
        if (list.size < 3) return

        // A failed parse throws here, leaving earlier slots overwritten and invalidate never
        // reached.
        mData[0] = list[0].toInt()
        mData[1] = list[1].toInt()
        mData[2] = list[2].toInt()

        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Size ignores the parent's specs: three squares plus two 20px gaps, so 60px faces give
        // 220 by 60.
        setMeasuredDimension(mViewHeight * 3 + mMinMargin * 2, mViewHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Value 4 draws mPicture[3] at the canvas origin.
        mPicture[mData[0] - 1].draw(canvas)

        // With 60px faces and the 20px gap, the second die starts at x = 80.
        canvas.translate((mViewHeight.toFloat() + mMinMargin), 0f)
        mPicture[mData[1] - 1].draw(canvas)

        // Translations accumulate, so this second shift puts the third die two slots from the
        // left.
        canvas.translate((mViewHeight.toFloat() + mMinMargin), 0f)
        // The third die starts at x = 160 and ends at 220, the width onMeasure reports.
        mPicture[mData[2] - 1].draw(canvas)

    }
}
