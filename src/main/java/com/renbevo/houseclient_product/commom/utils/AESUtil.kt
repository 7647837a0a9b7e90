package com.renbevo.houseclient_product.commom.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Crypto of the API envelope: AES/CBC/PKCS5Padding with the fixed KEY and IV below, text as UTF-8,
 * cipher text as Base64 (NO_WRAP).
 * - Request body: the request object as Gson JSON, encrypted (getRequestString, encryptRequest).
 * - Response: BaseRespondBean.data is the encrypted JSON; decryptBase64 gives the JSON back.
 * encryptString and decryptBase64 are inverses, so the server side decrypts a body with
 * decryptBase64 and writes response data with encryptString.
 */
object AESUtil {
    private const val KEY = "k7Q2mW9xR4tY1pZ8"
    private const val IV = "a3F6hJ0nL5sD2gV9"

    @JvmStatic
    fun getRequestString(request: Any?): String = encryptString(JsonUtils().toJson(request))

    @JvmStatic
    fun encryptRequest(request: Any?): String = getRequestString(request)

    @JvmStatic
    fun encryptString(text: String): String =
            Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

    /**
     * "" for null or empty input and for input that is not Base64 of text encrypted with this key.
     */
    @JvmStatic
    fun decryptBase64(data: String?): String {
        if (data.isNullOrEmpty()) return ""
        return try {
            String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    private fun cipher(mode: Int): Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        init(mode, SecretKeySpec(KEY.toByteArray(Charsets.US_ASCII), "AES"), IvParameterSpec(IV.toByteArray(Charsets.US_ASCII)))
    }
}
