// Stands in for the maker's native library "login_encrypt" behind LoginEncryptUtil (a device
// library that no registry serves), as a Robolectric shadow of its native methods; on the test
// class path only, registered in src/test/resources/robolectric.properties. No key is made: the
// "public-key encryption" of a phone number hands it over as Base64 text (so the backend stand-in
// can tell one number from another), and the login signers answer a SHA-1 hex digest of the
// parameters as passed.
package shadows.encrypt;

import android.content.Context;

import com.ximalaya.ting.android.loginservice.LoginEncryptUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = LoginEncryptUtil.class, isInAndroidSdk = false)
public class ShadowLoginEncryptUtil {

    /** encryptByPublicKeyNative. */
    @Implementation
    protected String StcnXsLEfs(String text) {
        return text == null ? null : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** getSignatureNative: the sorted key=value& pairs. */
    @Implementation
    protected String JwmwYfToll(Context context, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return sha1(sb.toString());
    }

    /** createLoginParamSign: the pairs it has already sorted and joined. */
    @Implementation
    protected String DMHTuHTKQb(Context context, boolean isEncrypt, String baseParams) {
        return sha1(baseParams);
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
