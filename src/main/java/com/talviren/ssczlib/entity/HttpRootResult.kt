/*
 * Wraps a payload with a result code that defaults to -1, so an envelope without a code does not
 * read as success.
 */
package com.talviren.ssczlib.entity

/**
 * The envelope of every server answer: code 0 is success, msg the server's message, data the payload.
 * code is read through a Java-style getCode(), as the callers do.
 */
class HttpRootResult<T>(private val code: Int = -1, val msg: String = "", val data: T? = null) {
    fun getCode() = code
}
