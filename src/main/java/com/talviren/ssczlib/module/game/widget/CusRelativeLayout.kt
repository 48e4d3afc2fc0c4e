/*
 * Intercepts every touch event, so children never receive touches and this layout's own
 * onTouchEvent handles them.
 */
package com.talviren.ssczlib.module.game.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

class CusRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean{
        return true
    }
}
