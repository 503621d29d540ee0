package unnamed

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object CryptoUtils {
    // Scheme: AES/ECB/PKCS5Padding, AES key = UTF-8 bytes of key zero-padded/cut to 16, cipher text = standard Base64.
    @JvmStatic
    fun decrypt(cipherText: String, key: String): String {
        val aesKey = key.toByteArray(Charsets.UTF_8).copyOf(16)
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKey, "AES"))
        return String(cipher.doFinal(Base64.getDecoder().decode(cipherText.trim())), Charsets.UTF_8)
    }
}
