package com.yf.common.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts request values with AES; the cipher text goes out as Base64 text.
 */
object MyEncryptUtil {
    private val KEY = SecretKeySpec("ky-toolbox-2024!".toByteArray(), "AES")

    fun encode(text: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, KEY)
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }
}
