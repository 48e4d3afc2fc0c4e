package com.talviren.ssczlib.http

import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.http.manager.LibLoggingInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpHelper {
    private val client by lazy { OkHttpClient.Builder().addInterceptor(LibLoggingInterceptor()).build() }

    /**
     * An api of the server at CommonLib.BASE_SERVER_URL, read on each call.
     */
    fun <T> create(service: Class<T>): T = Retrofit.Builder()
            .baseUrl(CommonLib.BASE_SERVER_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)
}
