/*
 * Routes a 200-coded envelope for RxJava callers. onSubscribe opens the dialog, onNext closes it
 * and routes by code, and onError closes it and shows a fixed network message. hideLoading sets
 * the field to null after dismissing, so when onNext is followed by onComplete, only the first
 * call dismisses anything.
 */
package com.talviren.ttzclib.http

import android.app.ProgressDialog
import android.content.Context
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.ttzclib.entity.http.HttpRootResult
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observes a server reply: code 200 hands the data to onHandlerSuccess, any other code shows the
 * server's message. With showLoading a waiting dialog stays up until the reply or the error.
 */
abstract class BaseObserver<T>(private val context: Context? = null, private val showLoading: Boolean = false)
    : Observer<HttpRootResult<T>> {
    private var loading: ProgressDialog? = null

    override fun onSubscribe(d: Disposable) {
        // Without a context no dialog appears, even when showLoading is true.
        if (showLoading && context != null) {
            loading = ProgressDialog.show(context, null, "加载中...")
        }
    }

    override fun onNext(value: HttpRootResult<T>) {
        // The dialog is closed before onSuccessNext runs, so it is gone even if the handler
        // throws.
        hideLoading()
        onSuccessNext(value)
    }

    open fun onSuccessNext(value: HttpRootResult<T>) {
        if (value.code == 200) {
            onHandlerSuccess(value.data)
        } else {
            ToastUtils.showToast(value.msg)
        }
    }

    abstract fun onHandlerSuccess(value: T)

    override fun onError(e: Throwable) {
        hideLoading()
        e.printStackTrace()
        ToastUtils.showToast("网络异常，请稍后重试")
    }

    override fun onComplete() {
        hideLoading()
    }

    private fun hideLoading() {
        loading?.dismiss()
        loading = null
    }
}
