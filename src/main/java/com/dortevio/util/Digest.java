/*
 * Computes message digests and renders them as hex text. digest and its MD5 and SHA1 shortcuts
 * hash a string's bytes and pass the result to byteArrayToHex, which gives uppercase hex with no
 * separators. getFileDigestByte and getFileDigestStr read a file through MessageDigest in
 * 1024-byte chunks. The first returns the raw digest bytes, and the second returns lowercase hex
 * pairs joined by colons. Each call creates its own MessageDigest, so calls share no state.
 */
package com.dortevio.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具类
 */
public class Digest
{
	/**
	 * 将byte数组转换成16进制字符串
	 * 
	 * @return 16进制字符串
	 */
	public static String byteArrayToHex(byte[] byteArray)
	{
		char[] hexDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		// Two hex characters per input byte, so the output is exactly twice the input length.
		char[] resultCharArray = new char[byteArray.length * 2];

		int index = 0;

		for (byte b : byteArray)
		{
			// The byte is widened to an int with its sign bit extended, and the mask keeps one
			// nibble. For example, 0xAF (-81) becomes 0xFFFFFFAF; shifting by 4 and masking gives
			// 0xA, and the low mask gives 0xF, so the output is "AF".
			resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
			resultCharArray[index++] = hexDigits[b & 0xf];
		}

		return new String(resultCharArray);
	}

	/**
	 * 使用指定的算法调用摘要算法
	 * 
	 * @param str
	 *            要计算摘要的字符串
	 * @param algorithm
	 *            摘要算法
	 * @return 摘要信息
	 */
	public static String digest(String str, String algorithm)
	{
		String resultString = null;
		try
		{
			// An algorithm name the platform does not provide lands in the empty catch, so the
			// method returns null.
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			// getBytes uses the platform default charset, so non-ASCII input can hash differently
			// where that default differs.
			digest.update(str.getBytes());
			resultString = byteArrayToHex(digest.digest());
		}
		catch (NoSuchAlgorithmException nsae)
		{}

		return resultString;
	}

	/**
	 * 使用MD5摘要算法
	 * 
	 * @param str
	 *            要计算摘要的字符串
	 * @return 摘要信息
	 */
	public static String digestMD5(String str)
	{
		return digest(str, "MD5");
	}

	/**
	 * 使用SHA1摘要算法
	 * 
	 * @param str
	 *            要计算摘要的字符串
	 * @return 摘要信息
	 */
	public static String digestSHA1(String str)
	{
		return digest(str, "SHA1");
	}

	public static byte[] getFileDigestByte(File file,String algorithm)
	{
		// Missing paths and directories return null before any hashing.
		if (!file.isFile())
		{
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try
		{
			digest = MessageDigest.getInstance(algorithm);
			
			in = new FileInputStream(file);
			// read returns -1 at end of file. Only the first len bytes of each chunk are fed in,
			// so a short final read is hashed correctly.
			while ((len = in.read(buffer, 0, 1024)) != -1)
			{
				digest.update(buffer, 0, len);
			}
			in.close();
			return digest.digest();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure, whether an unknown algorithm or an I/O error, is printed and turned
			// into a null result.
			return null;
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception ce)
				{}
			}
		}
	}
	
    public static String getFileDigestStr(File file,String algorithm)
    {
        if (!file.isFile())
        {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try
        {
            digest = MessageDigest.getInstance(algorithm);
            
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1)
            {
                digest.update(buffer, 0, len);
            }
            in.close();
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return  null;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception ce)
                {}
            }
        }
        // digest is known to be non-null here because every failure above has already returned.
        String result = "";
        // digest() resets the MessageDigest, so it is computed only once
        byte[] hash = digest.digest();
        // Each byte becomes two lowercase hex digits, with ':' before every byte but the first.
        // For example, bytes 0x0A and 0xFF give "0a:ff".
        for(int i=0;i<hash.length;i++){
            if(i == 0){
                result += String.format("%02x", hash[i]);
            }else{
                result +=":"+ String.format("%02x", hash[i]);
            }
           }
        return result;
    }
   
	   /**
	    * Prints the colon-separated SHA-256 digest of a fixed local file, or null if the file is
	    * not found.
	    */
	   public static void main(String[] args)
	    {
	        String result = "";
	        String algorithm = "SHA-256";
	        File file = new File("D:\\u22_testkey.key");
	        result = getFileDigestStr(file, algorithm);
	        System.out.println(result);
	    }
}
