/*
 * Builds Retrofit services over one OkHttpClient with logging that is made lazily and shared. Each
 * create call reads the current login state, derives a client that stamps the uid and session_key
 * headers, and builds a fresh Retrofit with Gson and RxJava2 adapters. A service keeps the headers
 * it was created with, so callers need a new one after login or logout.
 */
package com.talviren.ttzclib.http

import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.http.manager.LibLoggingInterceptor
import com.talviren.ttzclib.module.account.UserAccountSupport
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The server's api interfaces, on CommonLib.BASE_SERVER_URL. The uid and session key of the user
 * signed in when create is called go along with its requests (so a logout still names its session).
 */
object HttpHelper {
    /**
     * The logging interceptor is added first, so it runs ahead of the header interceptor and sees
     * each request before uid and session_key are set on it.
     */
    private val client: OkHttpClient by lazy { OkHttpClient.Builder().addInterceptor(LibLoggingInterceptor()).build() }

    fun <T> create(service: Class<T>): T {
        // When signed out, both headers are still sent, with empty values.
        val login = UserAccountSupport.isLogin()
        val uid = if (login) UserAccountSupport.getUid() else ""
        val sessionKey = if (login) UserAccountSupport.getSessionKey() else ""
        // newBuilder shares the connection pool and threads of the one client
        val sessionClient = client.newBuilder()
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder()
                            .header("uid", uid)
                            .header("session_key", sessionKey)
                            .build())
                }
                .build()
        // A new Retrofit is built on every call, so services made at different times can carry
        // different credentials.
        return Retrofit.Builder()
                .baseUrl(CommonLib.BASE_SERVER_URL)
                .client(sessionClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service)
    }
}
