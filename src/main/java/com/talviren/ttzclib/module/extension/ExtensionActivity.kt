/*
 * Shows a pager of extension pages whose current page follows the checked tab of a radio group.
 * The static start() method launches the screen from any context.
 */
package com.talviren.ttzclib.module.extension

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import com.talviren.commonlib.base.BaseActivity
import com.talviren.ttzclib.R
import com.talviren.ttzclib.module.extension.adapters.ExtensionVpAdapter
import com.talviren.ttzclib.module.gamek3.widge.NoTouchViewPager
import kotlinx.android.synthetic.main.activity_extension.*

class ExtensionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extension)
        initView()
    }

    private fun initView() {
        vpExtension.adapter = ExtensionVpAdapter(supportFragmentManager)
        // With four tabs, a limit of 3 keeps every page's fragment alive once created, so
        // switching tabs does not rebuild them.
        vpExtension.offscreenPageLimit = 3

        // Maps each tab id to a page index, for example tab3 gives 2. Any other id yields null and
        // leaves the current page unchanged.
        rgExtension.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.tab1 -> 0
                R.id.tab2 -> 1
                R.id.tab3 -> 2
                R.id.tab4 -> 3
                else -> null
            }?.let {
                vpExtension.currentItem = it
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ExtensionActivity::class.java))
        }
    }
}
