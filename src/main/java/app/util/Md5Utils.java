/*
 * Computes MD5 digests as 32-character lowercase hex strings for a file, an input stream or a
 * string. Each method feeds its whole input to a MessageDigest and then hex-encodes the 16-byte
 * result. A null input, a missing file, an empty string and any caught failure give an empty
 * string instead of an exception.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	
	public static String fileMd5(File file) {
		String md5Code = "";
		RandomAccessFile randomAccessFile = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            if (file == null) {
                return "";
            }
            if (!file.exists()) {
                return "";
            }
            // Opened only after the null and existence checks, so the early returns leave nothing
            // to close; the file is then read in 2048-byte chunks.
            randomAccessFile = new RandomAccessFile(file, "r");
	        byte[] bytes = new byte[2048];
	        int byteCount = 0;
			while ((byteCount = randomAccessFile.read(bytes)) != -1) {
				messageDigest.update(bytes,0, byteCount);
			}
			BigInteger bigInteger = new BigInteger(1,messageDigest.digest());
			// toString(16) drops leading zeros, e.g. a digest starting with byte 0x0A gives 31
			// characters, which the loop below pads back to 32.
			md5Code = bigInteger.toString(16);
		   // forcing MD5 to be 32
			while(md5Code.length()<32) {
				md5Code = "0" + md5Code;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				if(randomAccessFile!=null)
					randomAccessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return md5Code;
	}


    /**
     * 计算文件流的MD5
     * @param zipStream 文件流
     * @return 计算出来的字符型MD5
     */
    public static String streamMd5(InputStream zipStream) {
        if (zipStream == null) {
            AppLogger.error("MD5Utils","zip InputStream is null");
            return "";
        }
        byte buffer[] = new byte[1024];
        MessageDigest md5;

        StringBuffer md5Result = new StringBuffer();

        int fileNameLen = 0;
        try{
            md5 = MessageDigest.getInstance("MD5");
            while ((fileNameLen = zipStream.read(buffer)) != -1) {
                md5.update(buffer, 0, fileNameLen);
            }
            byte []byteMD5 = md5.digest();
            for (int i = 0; i < byteMD5.length; i++) {
                // Adding 0x100 always yields three hex digits so substring(1) keeps two, e.g. 0x05
                // becomes "105" then "05".
                md5Result.append(Integer.toString((byteMD5[i] & 0xFF) + 0x100, 16).substring(1));
            }
        }
        catch(java.io.IOException e1){
            e1.printStackTrace();
        }catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }finally{
            try {
                // The stream is closed here, so a caller cannot reuse it after this call.
                zipStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return md5Result.toString();
    }
   
    public static String stringMd5(String task_id) {
    	if(TextUtils.isEmpty(task_id)) return "";
    	Log.e("MD5Utils", "get task_id's md5");
    	MessageDigest mdinstance = null;
		try {
			mdinstance = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
    	// getBytes() uses the platform default charset, so the digest of non-ASCII text depends on
    	// that charset.
    	byte[] digest = mdinstance.digest(task_id.getBytes());
    	String result = "";
    	for(byte b : digest){
    		String str = Integer.toHexString(b & 0xFF);
    		// Pads single-digit bytes, e.g. 0x0F gives "f" then "0f", keeping the result at 32
    		// characters.
    		if(str.length() == 1){
    			str = "0" + str;
    		}
    		result += str;
    	}
    	return result;
    }
}
