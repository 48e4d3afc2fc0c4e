/*
 * Declares Retrofit form-POST calls for binding a bank card and a phone number. Each returns an
 * Observable of the server's root result with an untyped payload.
 */
package com.talviren.ttzclib.module.recharge.api

import com.talviren.ttzclib.entity.http.HttpRootResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RechargeApi {
    /**
     * 绑定银行卡: holder name, bank name, bank code ("-1" for a bank typed by hand), card number, branch.
     */
    @FormUrlEncoded
    @POST("/api/lottery/user/addBankCard")
    fun commitBankCardInfo(
            @Field("bank_account") bankAccount: String,
            @Field("bank_name") bankName: String,
            @Field("bank_code") bankCode: String,
            @Field("bank_cardno") bankCardNo: String,
            @Field("zhihang") zhiHang: String): Observable<HttpRootResult<Any>>

    /**
     * Sends the phone number as a single form field.
     */
    @FormUrlEncoded
    @POST("/api/lottery/user/bindPhone")
    fun bindingPhone(@Field("phone") phone: String): Observable<HttpRootResult<Any>>
}
