/*
 * Gives any implementing class reversible string encryption. encrypt turns UTF-8 text into AES/CBC
 * ciphertext, Base64-encodes it without line breaks and URL-encodes the result; decrypt undoes
 * these steps in reverse order. Both build a fresh cipher through generateCipher, which derives a
 * 256-bit AES key from the secretKey and salt properties with PBKDF2-HMAC-SHA256 over 65536
 * iterations and pairs it with a fixed 16-byte IV. Any exception is printed and becomes a null
 * result.
 */
package com.welrafen.registration.util

import android.util.Base64
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

interface WBMDEncryptionSupport {
    /**
     * Interfaces cannot hold backing fields, so these are getters evaluated on each access.
     */
    private val secretKey get() = "YOUR_SECRET_KEY"
    private val salt get() = "YOUR_SALT"

    fun encrypt(stringToEncrypt: String): String? {
        try {
            // A 5-byte input pads to one 16-byte block, which Base64 turns into 24 characters
            // ending in "==", and URL encoding then turns each "=" into "%3D", giving 28
            // characters.
            return URLEncoder.encode(
                Base64.encodeToString(
                    generateCipher(Cipher.ENCRYPT_MODE).doFinal(stringToEncrypt.toByteArray(Charset.forName("UTF-8"))),
                    Base64.NO_WRAP
                ), "utf-8"
            )
        } catch (e: Exception) {
            println("Error while encrypting: $e")
        }
        return null
    }

    /**
     * A null input fails inside URLDecoder, and text made with a different key or altered in
     * transit fails in doFinal; both are caught and return null.
     */
    fun decrypt(strToDecrypt: String?): String? {
        try {
            return String(
                generateCipher(Cipher.DECRYPT_MODE).doFinal(
                    Base64.decode(
                        URLDecoder.decode(
                            strToDecrypt,
                            "utf-8"
                        ), Base64.NO_WRAP
                    )
                ),
                Charsets.UTF_8
            )
        } catch (e: Exception) {
            println("Error while decrypting: $e")
        }
        return null
    }

    private fun generateCipher(mode: Int): Cipher {
        val iv = byteArrayOf(
            0xA9.toByte(),
            0x9B.toByte(),
            0xC8.toByte(),
            0x32.toByte(),
            0x56.toByte(),
            0x35.toByte(),
            0xE3.toByte(),
            0x03.toByte(),
            0x59.toByte(),
            0xC9.toByte(),
            0x99.toByte(),
            0xA9.toByte(),
            0xD2.toByte(),
            0xD6.toByte(),
            0x09.toByte(),
            0x19.toByte()
        )
        val ivspec = IvParameterSpec(iv)

        // Key derivation runs on every encrypt and decrypt call, so each call pays for 65536
        // PBKDF2 iterations.
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")

        val spec = PBEKeySpec(secretKey.toCharArray(), salt.toByteArray(Charsets.UTF_8), 65536, 256)
        val tmp = factory.generateSecret(spec)
        // This local secretKey shadows the property of the same name, which was already read for
        // the PBEKeySpec above.
        val secretKey = SecretKeySpec(tmp.encoded, "AES")

        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
        cipher.init(mode, secretKey, ivspec)
        return cipher
    }
}
