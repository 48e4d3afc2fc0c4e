/*
 * Adapts an RxJava Observer to the 0-code envelope. onNext hands each reply to onSuccessNext,
 * which subclasses may override to handle other codes. The optional ProgressDialog is made only by
 * the secondary constructor, shown on subscribe, and dismissed on error or completion; onError
 * only logs the exception.
 */
package com.talviren.ssczlib.http

import android.app.ProgressDialog
import android.content.Context
import com.talviren.commonlib.kotlin.loge
import com.talviren.ssczlib.entity.HttpRootResult
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Every answer goes to onSuccessNext; on code 0 its data goes on to onHandlerSuccess.
 * With showLoading a loading dialog stays up from subscribing until the request ends.
 */
abstract class BaseObserver<T>() : Observer<HttpRootResult<T>> {
    private var loading: ProgressDialog? = null

    constructor(context: Context, showLoading: Boolean) : this() {
        if (showLoading) loading = ProgressDialog(context).apply { setMessage("加载中...") }
    }

    abstract fun onHandlerSuccess(value: T)

    open fun onSuccessNext(value: HttpRootResult<T>) {
        // Code 0 with null data calls nothing, and any other code is dropped unless onSuccessNext
        // is overridden.
        if (value.getCode() == 0) value.data?.let { onHandlerSuccess(it) }
    }

    override fun onSubscribe(d: Disposable) {
        loading?.show()
    }

    override fun onNext(value: HttpRootResult<T>) {
        onSuccessNext(value)
    }

    override fun onError(e: Throwable) {
        loading?.dismiss()
        loge(e.toString())
    }

    override fun onComplete() {
        loading?.dismiss()
    }
}
