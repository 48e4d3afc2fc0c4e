/*
 * Hosts ServiceFragment directly in the window content, with no layout of its own, and start opens
 * the screen from any Context.
 */
package com.talviren.ttzclib.module.gamepk.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talviren.commonlib.base.BaseActivity
import com.talviren.ttzclib.module.gamek3.fragment.ServiceFragment

/**
 * 在线客服: the customer-service page on a screen of its own.
 */
class NewWebKeFuActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NewWebKeFuActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the fragment manager restores the existing ServiceFragment, so adding
        // one here again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, ServiceFragment()).commit()
        }
    }
}
