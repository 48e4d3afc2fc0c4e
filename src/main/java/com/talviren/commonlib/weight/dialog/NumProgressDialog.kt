/*
 * A dialog built from the dialog_num_progress layout that shows a numeric progress bar and, when
 * asked, an action button. isCancelable controls both back-key cancelling and cancelling on a
 * touch outside.
 */
package com.talviren.commonlib.weight.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button

import com.daimajia.numberprogressbar.NumberProgressBar
import com.talviren.commonlib.R
import com.talviren.commonlib.kotlin.show

class NumProgressDialog(context: Context, isCancelable: Boolean = true, theme: Int = R.style.BaseDialogTheme)
    : Dialog(context, theme) {

    init {
        setCancelable(isCancelable)
        setCanceledOnTouchOutside(isCancelable)
        setContentView(R.layout.dialog_num_progress)
    }

    fun setProgress(progress: Int) {
        findViewById<NumberProgressBar>(R.id.numberProgressBar).progress = progress
    }

    fun setAction(actionName: String, listener: View.OnClickListener) {
        val btn = findViewById<Button>(R.id.btnAction)
        // Calls show() on the button, then replaces its label and click listener, so a later call
        // overrides the earlier action.
        btn.show()
        btn.text = actionName
        btn.setOnClickListener(listener)
    }

}
