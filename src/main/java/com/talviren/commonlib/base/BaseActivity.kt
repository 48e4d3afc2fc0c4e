/*
 * Base for screens built on RxAppCompatActivity; finish calls super.finish, then sets a fade
 * transition unless a subclass's finishWithAnim returns false.
 */
package com.talviren.commonlib.base

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * 所有界面的基类: 生命周期绑定(bindUntilEvent)与关闭动画
 */
open class BaseActivity : RxAppCompatActivity() {

    /**
     * true: 关闭时淡出; 子类返回 false 则用系统默认动画
     */
    open fun finishWithAnim(): Boolean = true

    override fun finish() {
        super.finish()
        if (finishWithAnim()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
}
