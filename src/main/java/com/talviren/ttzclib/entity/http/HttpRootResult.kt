package com.talviren.ttzclib.entity.http

/**
 * Every reply of the server: code 200 is success, msg its message, data the payload.
 */
data class HttpRootResult<T>(val code: Int, val msg: String, val data: T)
