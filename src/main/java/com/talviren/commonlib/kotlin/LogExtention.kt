/*
 * Extension functions on any object write a message to the Android log at each level and return
 * the receiver, so a call can sit inside an expression or chain. The tag is the receiver's simple
 * class name, an explicit string, or another object's simple class name. Each message starts with
 * a fixed marker and, unless showLine is false, the caller's "(File.kt:line)" found by walking the
 * current stack. Every write is gated on isDebug, which is false here, so as written the functions
 * only return the receiver. Lambda forms compute the message and then pass it to the matching
 * plain form.
 */
package com.talviren.commonlib.kotlin

import android.util.Log

/**
 * Checked inside each plain form before any tag or stack work, so while it is false no stack trace
 * is taken.
 */
private val isDebug = false

/**
 * Placed before every message, so all lines from these functions share one searchable prefix.
 */
private const val filterTag = "│ --> "
/**
 * Uses the receiver's runtime class, so a subclass logs under its own name; an anonymous class has
 * an empty simple name.
 */
private fun Any.getTag() = javaClass.simpleName


// Finds the logging method's frame and reports the file and line of its caller
private fun getLineNumber(methodName: String): String {
    // Index 0 is the innermost frame, so the loop finds the log function nearest this call before
    // any outer frame with the same name.
    val st = Thread.currentThread().stackTrace
    var filteredIndex: Int? = null
    for (i in st.indices) {
        if(st[i].methodName.compareTo(methodName) == 0){
            filteredIndex = i;
            break
        }
    }
    return if (filteredIndex == null){
        "";
    }else{
        // Reports the first frame past the matched log function that is outside this file, so the
        // default-argument and lambda wrappers between it and the caller are skipped.
        val filteredStack = st.drop(filteredIndex).first { it.className != st[filteredIndex].className }
        "(${filteredStack.fileName}:${filteredStack.lineNumber})"
    }
}



/**
 * The name passed to getLineNumber must equal this function's own name, or the frame search misses
 * and no location is printed.
 */
fun Any.logd(message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.d(getTag(), "$filterTag${if (showLine) getLineNumber("logd") else ""}${message}")
    }
    return this
}

fun Any.loge(message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.e(getTag(), "$filterTag${if (showLine) getLineNumber("loge") else ""}${message}")
    }
    return this
}


fun Any.wtf(message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.wtf(getTag(), "$filterTag${if (showLine) getLineNumber("wtf") else ""}${message}")
    }
    return this
}

fun Any.logw(message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.w(getTag(), "$filterTag${if (showLine) getLineNumber("logw") else ""}${message}")
    }
    return this
}

fun Any.logi(message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.i(getTag(), "$filterTag${if (showLine) getLineNumber("logi") else ""}${message}")
    }
    return this
}

fun Any.logv(message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.v(getTag(), "$filterTag${if (showLine) getLineNumber("logv") else ""}${message}")
    }
    return this
}


/**
 * Same as the receiver-tagged form, but the given string is the tag and the receiver only matters
 * as the return value.
 */
fun Any.logd(tag: String, message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.d(tag, "$filterTag${if (showLine) getLineNumber("logd") else ""}${message}")
    }
    return this
}

fun Any.loge(tag: String, message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.e(tag, "$filterTag${if (showLine) getLineNumber("loge") else ""}${message}")
    }
    return this
}


fun Any.wtf(tag: String, message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.wtf(tag, "$filterTag${if (showLine) getLineNumber("wtf") else ""}${message}")
    }
    return this
}

fun Any.logw(tag: String, message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.w(tag, "$filterTag${if (showLine) getLineNumber("logw") else ""}${message}")
    }
    return this
}

fun Any.logi(tag: String, message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.i(tag, "$filterTag${if (showLine) getLineNumber("logi") else ""}${message}")
    }
    return this
}

fun Any.logv(tag: String, message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.v(tag, "$filterTag${if (showLine) getLineNumber("logv") else ""}${message}")
    }
    return this
}


/**
 * The tag comes from context's class, not the receiver's, so one object can log under another's
 * name.
 */
fun Any.logd(context: Any, message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.d(context.getTag(), "$filterTag${if (showLine) getLineNumber("logd") else ""}${message}")
    }
    return this
}

fun Any.loge(context: Any, message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.e(context.getTag(), "$filterTag${if (showLine) getLineNumber("loge") else ""}${message}")
    }
    return this
}


fun Any.wtf(context: Any, message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.wtf(
            context.getTag(),
            "$filterTag${if (showLine) getLineNumber("wtf") else ""}${message}"
        )
    }
    return this
}

fun Any.logw(context: Any, message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.w(context.getTag(), "$filterTag${if (showLine) getLineNumber("logw") else ""}${message}")
    }
    return this
}

fun Any.logi(context: Any, message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.i(context.getTag(), "$filterTag${if (showLine) getLineNumber("logi") else ""}${message}")
    }
    return this
}

fun Any.logv(context: Any, message: Any?, showLine: Boolean = true): Any {
    if (isDebug) {
        Log.v(context.getTag(), "$filterTag${if (showLine) getLineNumber("logv") else ""}${message}")
    }
    return this
}


//lambda expression
fun Any.logd(message: () -> Any?) = logd(message.invoke())

/**
 * As in every lambda form, the lambda runs before delegating whatever isDebug holds, and the
 * delegate's return value, the receiver, is returned.
 */
fun Any.loge(message: () -> Any?) = loge(message.invoke())

fun Any.wtf(message: () -> Any?) = wtf(message.invoke())

fun Any.logw(message: () -> Any?) = logw(message.invoke())

fun Any.logi(message: () -> Any?) = logi(message.invoke())

fun Any.logv(message: () -> Any?) = logv(message.invoke())


fun Any.logd(tag: String, message: () -> Any?) = logd(tag, message.invoke())

fun Any.loge(tag: String, message: () -> Any?) = loge(tag, message.invoke())

fun Any.wtf(tag: String, message: () -> Any?) = wtf(tag, message.invoke())

fun Any.logw(tag: String, message: () -> Any?) = logw(tag, message.invoke())

fun Any.logi(tag: String, message: () -> Any?) = logi(tag, message.invoke())

fun Any.logv(tag: String, message: () -> Any?) = logv(tag, message.invoke())


/**
 * context.getTag() yields a String, so this delegates to the explicit-tag form rather than the
 * context form.
 */
fun Any.logd(context: Any, message: () -> Any?) = logd(context.getTag(), message.invoke())

fun Any.loge(context: Any, message: () -> Any?) = loge(context.getTag(), message.invoke())

fun Any.wtf(context: Any, message: () -> Any?) = wtf(context.getTag(), message.invoke())

fun Any.logw(context: Any, message: () -> Any?) = logw(context.getTag(), message.invoke())

fun Any.logi(context: Any, message: () -> Any?) = logi(context.getTag(), message.invoke())

fun Any.logv(context: Any, message: () -> Any?) = logv(context.getTag(), message.invoke())
