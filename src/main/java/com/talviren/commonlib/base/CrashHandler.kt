/*
 * Records uncaught crashes as log files, then passes each crash on. init stores the directory and
 * registers this object as the default handler, keeping the handler it replaces.
 */
package com.talviren.commonlib.base

import java.io.File
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 崩溃日志: 未捕获的异常写入 dir 下的 crash-时间.log, 再交给原来的处理器
 */
object CrashHandler : Thread.UncaughtExceptionHandler {
    private var mDir = ""
    private var mOldHandler: Thread.UncaughtExceptionHandler? = null

    fun init(dir: String) {
        mDir = dir
        val old = Thread.getDefaultUncaughtExceptionHandler()
        // Skipping itself keeps a repeated init from chaining this handler to itself and
        // recursing.
        if (old !== this) mOldHandler = old
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Any failure while writing the log is swallowed, so the previous handler still runs.
        try {
            val dir = File(mDir)
            dir.mkdirs()
            val time = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date())
            // Names have one-second resolution, so a second crash in the same second overwrites
            // the same file.
            PrintWriter(File(dir, "crash-$time.log")).use {
                it.println("thread: ${t.name}")
                e.printStackTrace(it)
            }
        } catch (ignored: Exception) {
        }
        mOldHandler?.uncaughtException(t, e)
    }
}
