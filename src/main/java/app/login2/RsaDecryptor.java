/*
 * Decrypts a Base64 string with an RSA private key supplied as Base64-encoded PKCS#8 bytes, using
 * PKCS#1 v1.5 padding, and returns the plaintext as a string.
 */
package app.login2;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaDecryptor {

    public static String decrypt(String encryptedBase64, String privateKeyBase64) throws Exception {
        // The ciphertext is decoded from its UTF-8 bytes and the key from the string directly;
        // malformed Base64, a bad key or a wrong-length block all surface as the declared
        // Exception.
        byte[] encryptedBytes = Base64.decode(encryptedBase64.getBytes("UTF-8"), Base64.DEFAULT);
        byte[] keyBytes = Base64.decode(privateKeyBase64, Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPrivateKey privateKey = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
        // Without an explicit charset the bytes are decoded with the platform default charset.
        return new String(decryptedBytes);
    }
}
