/*
 * Logs any value at error level under the receiver's simple class name, then returns the receiver.
 */
package com.talviren.ttzclib.module.gamek3.utils

import android.util.Log

private val Any.tag: String
    get() = this.javaClass.simpleName;
private val isDebug = false;
fun Any.logg(msg: Any?): Any = this.apply { Log.e(tag, "$msg") }
