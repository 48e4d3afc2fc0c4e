/*
 * Declares the message call; it posts no fields and returns the user's messages as a list inside
 * the envelope.
 */
package com.talviren.ttzclib.module.gamek3.api

import com.talviren.ttzclib.entity.gamek3.MessageRes
import com.talviren.ttzclib.entity.http.HttpRootResult
import io.reactivex.Observable
import retrofit2.http.POST

interface K3Api {
    /**
     * 我的消息
     */
    @POST("/api/lottery/msg/myMsg")
    fun loadMyMessage(): Observable<HttpRootResult<ArrayList<MessageRes>>>
}
