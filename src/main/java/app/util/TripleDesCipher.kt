package app.util

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESedeKeySpec
import javax.crypto.spec.IvParameterSpec

/**
 * Triple DES (CBC, PKCS5 padding) for the encrypted preferences. The 24-character cipher key is
 * the key; the preference's name gives the 8-byte IV (padded with '0' or cut), so a value reads
 * back only under the name it was written with.
 */
object TripleDesCipher {

    @JvmStatic
    fun tripleDesEncrypt(cipherKey: String?, name: String, data: ByteArray): ByteArray =
        cipher(Cipher.ENCRYPT_MODE, cipherKey, name).doFinal(data)

    @JvmStatic
    fun tripleDesDecrypt(cipherKey: String?, name: String, data: ByteArray): ByteArray =
        cipher(Cipher.DECRYPT_MODE, cipherKey, name).doFinal(data)

    private fun cipher(mode: Int, cipherKey: String?, name: String): Cipher {
        val key = SecretKeyFactory.getInstance("DESede").generateSecret(DESedeKeySpec(cipherKey!!.toByteArray()))
        val iv = IvParameterSpec(name.padEnd(8, '0').substring(0, 8).toByteArray())
        return Cipher.getInstance("DESede/CBC/PKCS5Padding").apply { init(mode, key, iv) }
    }
}
