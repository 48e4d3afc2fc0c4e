/*
 * Declares two parameterless POST calls, for pay channels and pay amount, each returning an
 * Observable of an HttpRootResult-wrapped entity.
 */
package com.talviren.ssczlib.api

import com.talviren.ssczlib.entity.ChongZhiAmount
import com.talviren.ssczlib.entity.ChongZhiChannels
import com.talviren.ssczlib.entity.HttpRootResult
import io.reactivex.Observable
import retrofit2.http.POST

interface ChongZhiApi {
    @POST("/api/lottery/pay/channels")
    fun getPayChannels(): Observable<HttpRootResult<ChongZhiChannels>>

    @POST("/api/lottery/pay/amount")
    fun getPayAmount(): Observable<HttpRootResult<ChongZhiAmount>>
}
