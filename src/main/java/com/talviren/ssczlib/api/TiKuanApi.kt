/*
 * Declares one form-encoded POST sending password1 and password2 fields, with the result payload
 * typed as Any.
 */
package com.talviren.ssczlib.api

import com.talviren.ssczlib.entity.HttpRootResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TiKuanApi {
    @POST("/api/lottery/user/addPincode")
    @FormUrlEncoded
    fun setDrawMoneyPwd(
            @Field("password1") passwd1: String,
            @Field("password2") passwd2: String): Observable<HttpRootResult<Any>>
}
