package com.talviren.commonlib.http.manager

import com.talviren.commonlib.kotlin.logv

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

/**
 *1.打印出接口访问的日志;
 *2.打印出接口的请求时间
 */

class LibLoggingInterceptor : Interceptor {


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response? {

        logv(this, "\t┌" + "─".times(120), false)
        val request = chain.request().newBuilder().build()
        logv(this, "\t│ " + "Request{method= " + request.method() + ", url=" + request.url() + "}", false)

        val requestBody = request.body()
        if (requestBody != null) {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            logv(requestBody, "\t│ " + "Body: " + buffer.readUtf8(), false)
        }

        val t1 = System.nanoTime()
        val response = chain.proceed(request)
        val t2 = System.nanoTime()

        // Nanoseconds divided by 1e6 give milliseconds, e.g. 2,500,000 ns logs 2.5ms.
        logv(this, "\t│ " + "Received response for in " + (t2 - t1) / 1e6 + "ms", false)

        val mediaType = response.body()!!.contentType()
        // bytes() reads the whole body and closes it, so the response is rebuilt below from the
        // same bytes and media type for callers; the text is only for the log.
        val bytes = response.body()!!.bytes()
        val content = String(bytes, Charsets.UTF_8)

        if (content.isNotEmpty()) {
            logv(this, "\t│ " + content.replace("\n", ""), false)
        }
        logv(this, "\t└" + "─".times(120), false)
        return response.newBuilder().body(ResponseBody.create(mediaType, bytes)).build()
    }

    // 将字符串重复 count 次
    fun String.times(count: Int): String {
        // A count of zero or less gives an empty range, so the result is an empty string.
        return (1..count).fold(StringBuilder(), { acc, _ -> acc.append(this) }).toString()
    }
}
