/*
 * Encodes text with ZXing into a bit matrix of the requested size, then copies it pixel by pixel
 * into a bitmap.
 */
package com.talviren.commonlib.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object QRCodeUtil {
    /**
     * 黑白二维码图; 内容为空或生成失败返回 null
     */
    fun createQRCodeBitmap(content: String?, width: Int, height: Int): Bitmap? {
        if (content.isNullOrEmpty() || width <= 0 || height <= 0) return null
        return try {
            // UTF-8 lets non-ASCII text encode, and MARGIN 1 keeps a border one module wide.
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height,
                    mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1))
            // Pixels fill row by row: with width 200, index 401 reads x 1, y 2.
            val pixels = IntArray(width * height) {
                if (matrix.get(it % width, it / width)) Color.BLACK else Color.WHITE
            }
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        } catch (e: Exception) {
            null
        }
    }
}
