/*
 * Runtime permission helpers. isPermissionValid returns false for a null context instead of
 * throwing, and returns true only when the check gives PERMISSION_GRANTED.
 */
package com.talviren.commonlib.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat

object PermissionUtil {
    /**
     * 6.0 起需要运行时申请权限
     */
    fun isOverMarshmallow(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun isPermissionValid(context: Context?, permission: String): Boolean =
            context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
