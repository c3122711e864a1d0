/*
 * Returns true when every character is a digit, including non-ASCII digits. An empty string also
 * returns true.
 */
package com.dortevio.util;

/**
 * 字符串处理类.
 * 
 * 
 */
public class StringUtil
{
	public static boolean isNumeric(String str)
	{
		for (int i = str.length(); --i >= 0;)
		{
			char chr = str.charAt(i);
			if (!Character.isDigit(chr))
			{
				return false;
			}
		}
		return true;
	}
}
