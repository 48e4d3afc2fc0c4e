package com.talviren.commonlib.base

import android.view.View
import com.trello.rxlifecycle2.components.support.RxFragment

/**
 * 所有 Fragment 的基类: 生命周期绑定(bindUntilEvent)
 */
open class BaseFragment : RxFragment() {

    /**
     * onCreateView 返回的 View; 还没有(或已销毁)时抛 IllegalStateException
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
}
