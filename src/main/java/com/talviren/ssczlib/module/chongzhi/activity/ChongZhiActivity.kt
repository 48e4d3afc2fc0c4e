/*
 * Recharge screen that sets its title and requests the list of payment channels once the base
 * class has inflated its layout. The request is composed with RxSchedulers.io_main and bound to
 * the DESTROY lifecycle event, so its result is dropped once the activity is destroyed. On success
 * it only logs how many channels came back.
 */
package com.talviren.ssczlib.module.chongzhi.activity

import android.os.Bundle
import android.util.Log

import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.ChongZhiApi
import com.talviren.ssczlib.entity.ChongZhiChannels
import com.talviren.ssczlib.http.BaseObserver
import com.talviren.ssczlib.http.HttpHelper

import io.reactivex.ObservableTransformer

class ChongZhiActivity : CZBaseActivity() {
    override fun layoutId() = R.layout.s_activity_chong_zhi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run after super.onCreate, because mSetTitle looks up the title view in the
        // layout inflated there.
        mSetTitle("充值")

        getHttpData()
    }

    private fun getHttpData() {
        HttpHelper.create(ChongZhiApi::class.java)
                .getPayChannels()
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<ChongZhiChannels>() {
                    override fun onHandlerSuccess(value: ChongZhiChannels) {
                        Log.d("--------", value.channels.size.toString())
                    }

                })
    }
}
