/*
 * Wraps two NativeLib calls and an MD5 helper. signHeader passes a timestamp and body bytes to
 * native code and returns its string. encodeBody passes a string and a type and returns its object
 * array. Both wrappers reject null input up front and turn exceptions from the native call into
 * SdkException, and md5Hex hashes bytes to lowercase hex.
 */
package sdk.util;

import androidx.annotation.Nullable;

import error.DecodeException;
import sdk.exception.SdkException;

import com.ximalaya.xuid.nativelib.NativeLib;

import java.math.BigInteger;
import java.security.MessageDigest;

public class NativeSigner {

    public static final String SIGN_TAG = "OooO";

    @Nullable
    public static String signHeader(String ts, byte[] paramsBytes) throws DecodeException, SdkException {
        if (ts == null) {
            Logger2.logError(SIGN_TAG, "invalid header json");
            throw new DecodeException("invalid header json");
        }
        if (paramsBytes == null) {
            Logger2.logError(SIGN_TAG, "invalid body json");
            throw new DecodeException("invalid body json");
        }
        String encodeResult = null;
        try {
            Object[] args = new Object[]{ts, paramsBytes};
            try {
                encodeResult = NativeLib.fVkFgmJBhr(args);
            } catch (Exception e) {
                throw new SdkException(e.getMessage());
            }
        } catch (Exception sdke) {
            if (sdke instanceof SdkException) {
                throw sdke;
            } else {
                Logger2.logException(SIGN_TAG, sdke);
            }
        }

        if (encodeResult == null) {
            Logger2.logError(SIGN_TAG, "decode failed, result is null");
            throw new SdkException("decode failed, result is null");
        }
        return encodeResult;
    }

    public static String md5Hex(byte[] bytes) {
        String md5 = "";
        if (bytes == null) {
            return md5;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            BigInteger bi = new BigInteger(1, md.digest());
            md5 = bi.toString(16);
            StringBuilder sb = new StringBuilder();
            // BigInteger drops leading zeros, so the hex is left-padded to 32 digits; e.g. a
            // digest whose first byte is 0x0a prints as 31 digits and gets one '0'.
            for (int i = 32 - md5.length(); i > 0; i--) {
                sb.append("0");
            }
            md5 = sb.append(md5).toString();

        } catch (Exception e) {
            // On failure the method still returns, giving the empty string.
            Logger2.logError(SIGN_TAG, "md5加密出错" + e.getMessage());
        }
        return md5;
    }


    @Nullable
    public static Object[] encodeBody(String pubKeyHash, int type) throws SdkException {

        Object[] result = null;
        if (pubKeyHash == null) {
            Logger2.logError(SIGN_TAG, "invalid body json");
            throw new SdkException("invalid body json");
        }

        try {
            Logger2.debug(SIGN_TAG, "enc body: " + pubKeyHash);
            try {
                result = NativeLib.OqGZCCLxqY(pubKeyHash, type);
            } catch (Exception e) {
                throw new SdkException(e.getMessage());
            }
        } catch (Exception sdke) {
            if (sdke instanceof SdkException) {
                throw sdke;
            } else {
                Logger2.logException(SIGN_TAG, sdke);
            }
        }

        if (result == null) {
            Logger2.logError(SIGN_TAG, "encode failed, result is null");
        } else if (result.length != 2) {
            Logger2.logError(SIGN_TAG, "encode failed, size is :" + result.length);
        }
        return result;
    }
}
