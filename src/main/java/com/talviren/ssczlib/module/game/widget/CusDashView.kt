/*
 * Draws a vertical dashed line through the horizontal center of the view, running its full height.
 * onSizeChanged rebuilds the path for each new size, and onDraw strokes it with the lazily built
 * paint.
 */
package com.talviren.ssczlib.module.game.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.talviren.commonlib.kotlin.dip
import com.talviren.ssczlib.R

class CusDashView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    var dashLength = dip(5).toFloat()//虚线长度
    var dashGap = dip(3).toFloat()//虚线间隔
    val path = Path()
    /**
     * Built on first use, so dashLength and dashGap are read only once; changing them after the
     * first draw leaves the dash pattern as it was.
     */
    val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = context.resources.getColor(R.color.divider_color)
            style = Paint.Style.STROKE
            strokeWidth = dip(1).toFloat()
            pathEffect = DashPathEffect(floatArrayOf(dashLength, dashGap, dashLength, dashGap), 0f)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        // The line sits at half the width, for example x = 50 for a 100 px wide view.
        path.moveTo(width / 2f, 0f)
        path.lineTo(width / 2f, height * 1f)
    }

    override fun onDraw(canvas: Canvas){
        canvas.drawPath(path, paint)
    }
}
