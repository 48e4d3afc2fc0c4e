/*
 * Declares the Retrofit account calls: login posts form fields and returns the user in the
 * envelope, and the password change posts three form fields. Each returns a cold Observable, so
 * nothing is sent until it is subscribed.
 */
package com.talviren.ttzclib.api

import com.talviren.ttzclib.entity.account.UserInfo
import com.talviren.ttzclib.entity.http.HttpRootResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AccountApi {
    @FormUrlEncoded
    @POST("/api/lottery/user/login")
    fun login(@Field("username") username: String, @Field("password") password: String): Observable<HttpRootResult<UserInfo>>

    /**
     * Posts no fields; the session is named only by the uid and session_key headers that
     * HttpHelper adds.
     */
    @POST("/api/lottery/user/logout")
    fun ttLogout(): Observable<HttpRootResult<Any>>

    /**
     * Sends the old password, the new one and its repeat.
     */
    @FormUrlEncoded
    @POST("/api/lottery/user/updatePincode")
    fun updateWithdrawalPwd(
            @Field("oldPassword") oldPwd: String,
            @Field("password1") passwd1: String,
            @Field("password2") passwd2: String): Observable<HttpRootResult<Any>>
}
