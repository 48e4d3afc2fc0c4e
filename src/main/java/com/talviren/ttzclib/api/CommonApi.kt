/*
 * Declares the version check call; it posts nothing and returns the newest version in the
 * envelope.
 */
package com.talviren.ttzclib.api

import com.talviren.ttzclib.entity.common.UpdateVersionResp
import com.talviren.ttzclib.entity.http.HttpRootResult
import io.reactivex.Observable
import retrofit2.http.POST

interface CommonApi {
    @POST("/api/lottery/app/version")
    fun checkUpdateVersion(): Observable<HttpRootResult<UpdateVersionResp>>
}
