/*
 * Base screen for the recharge module. Subclasses supply a layout through layoutId, and onCreate
 * inflates it before making the back arrow finish the activity. mSetTitle then fills the title
 * view.
 */
package com.talviren.ssczlib.module.chongzhi.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.talviren.commonlib.base.BaseActivity
import com.talviren.ssczlib.R

abstract class CZBaseActivity : BaseActivity() {


    abstract fun layoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        // Layouts without ivBack007 just skip the back handler instead of failing.
        val view = findViewById<ImageView>(R.id.ivBack007) ?: return
        view.setOnClickListener {
            finish()
        }
    }

    fun mSetTitle(titleStr: String) {
        val textView = findViewById<TextView>(R.id.tvTitle007) ?: return
        textView.text = titleStr
    }

}
