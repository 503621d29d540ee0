package unnamed

import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object CryptoUtils {
    // Scheme: AES/ECB/PKCS5Padding, AES key = MD5(UTF-8 bytes of key) (16 bytes), cipher text = standard Base64.
    @JvmStatic
    fun decrypt(cipherText: String, key: String): String {
        val aesKey = MessageDigest.getInstance("MD5").digest(key.toByteArray(Charsets.UTF_8))
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKey, "AES"))
        return String(cipher.doFinal(Base64.getDecoder().decode(cipherText.trim())), Charsets.UTF_8)
    }
}
