// Stands in for the maker's native library "encrypt" behind EncryptUtil (a device library that
// no registry serves), as a Robolectric shadow of its native methods; on the test class path
// only, registered in src/test/resources/robolectric.properties. The request signers (what
// buildSignature, signParams and encodeParams hand over) answer a SHA-1 hex digest of the
// parameters as passed, with no key. The paid play answer's two fields (WebContentService.buildDownloadUrl:
// fileId through transformBytesQuiet, ep through decryptString) are the play protocol's own encoding
// between server and app: here in its plainest form, paired with the backend stand-in, which sends fileId
// as Base64 of the plain file id and ep as the plain "buykey-sign-token-timestamp"; both calls hand their
// input back unchanged (no cipher, no key). Every other native call (decoding the code's hidden strings
// and resources, keys, tokens, device checks) keeps the instrumented default: null, 0 or nothing.
package shadows.encrypt;

import android.content.Context;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = EncryptUtil.class, isInAndroidSdk = false)
public class ShadowEncryptUtil {

    /** buildSignature: the sorted key=value&... string. */
    @Implementation
    protected String JpcGgLWcgQ(Context context, String params) {
        return sha1(params);
    }

    /** signParams V0 and V2. */
    @Implementation
    protected String lkduZAqucz(Context context, String[] keys, String[] values, int count) {
        return sha1(join(keys, values, count));
    }

    /** signParams V1. */
    @Implementation
    protected String hFcoOOlYjB(Context context, String[] keys, String[] values, int count) {
        return sha1(join(keys, values, count));
    }

    /** signParams V3 and V4. */
    @Implementation
    protected String MJxSPQxGwf(Context context, String[] keys, String[] values, int count) {
        return sha1(join(keys, values, count));
    }

    /** signParams V5. */
    @Implementation
    protected String iwuHDLBBIF(Context context, String[] keys, String[] values, int count) {
        return sha1(join(keys, values, count));
    }

    /** signParams type 6. */
    @Implementation
    protected String ZPbzFFjema(Context context, String[] keys, String[] values, int count) {
        return sha1(join(keys, values, count));
    }

    /** encodeParams. */
    @Implementation
    protected String lsmTPniOKn(Context context, String[] keys, String[] values, int count) {
        return sha1(join(keys, values, count));
    }

    /** decryptString: the paid play answer's ep, sent plain by the stand-in. */
    @Implementation
    protected String RDBRDmCWUs(Context context, String value) {
        return value;
    }

    /** transformBytesQuiet: the paid play answer's Base64-decoded fileId, sent plain by the stand-in. */
    @Implementation
    protected byte[] GmQkhtFhCz(Context context, byte[] data) {
        return data;
    }

    /** The first count pairs in the order given, as key=value joined by &. */
    private static String join(String[] keys, String[] values, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "" : "&").append(keys[i]).append('=').append(values[i]);
        }
        return sb.toString();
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
