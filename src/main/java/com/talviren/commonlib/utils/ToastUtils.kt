/*
 * Each call builds and shows a new Toast, so it must run on a thread with a Looper.
 */
package com.talviren.commonlib.utils

import android.widget.Toast
import com.talviren.commonlib.base.CommonLib

object ToastUtils {
    /**
     * 短时提示, 用 CommonLib.ctx, 所以 CommonLib.init 之后才能调用
     */
    fun showToast(msg: String?) {
        Toast.makeText(CommonLib.ctx, msg, Toast.LENGTH_SHORT).show()
    }
}
