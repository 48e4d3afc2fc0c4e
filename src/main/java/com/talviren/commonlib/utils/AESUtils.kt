/*
 * Encrypts and decrypts strings with a passphrase. encrypt and decrypt share keySpec and
 * TRANSFORMATION, so text from encrypt reads back only with the same key string.
 */
package com.talviren.commonlib.utils

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-128/CBC: 密钥取 key 的 MD5, 随机 IV 放在密文前, 结果 Base64
 */
object AESUtils {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    /**
     * The MD5 digest is always 16 bytes, so any key string yields a 128-bit AES key.
     */
    private fun keySpec(key: String) =
            SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.toByteArray()), "AES")

    fun encrypt(key: String, text: String?): String {
        if (text.isNullOrEmpty()) return ""
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), IvParameterSpec(iv))
        // A 5-byte text pads to one 16-byte block; with the IV that makes 32 bytes, which is 44
        // Base64 characters.
        return Base64.encodeToString(iv + cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }

    /**
     * 空串或无法解密(密钥不对/数据损坏)时返回 ""
     */
    fun decrypt(key: String, text: String?): String {
        if (text.isNullOrEmpty()) return ""
        return try {
            val data = Base64.decode(text, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // Input shorter than 16 decoded bytes throws here and ends in the empty-string result.
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key), IvParameterSpec(data, 0, 16))
            String(cipher.doFinal(data, 16, data.size - 16))
        } catch (e: Exception) {
            ""
        }
    }
}
