/*
 * Builds query strings and MD5 request signatures from name/value parameters. buildUrl appends
 * encoded pairs to a base URL, using getEncodedString to decide whether values are encoded once or
 * twice. Both getSign overloads sort the parameters by name and concatenate date, key, pairs and
 * secret with no separators. They then return the uppercase MD5 hex from Digest.digestMD5.
 */
package com.dortevio.util;

import android.text.TextUtils;

import com.dortevio.callback.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SignUtil {

	/**
	 * An empty or null list returns url unchanged, and an empty url yields a string that starts
	 * with '?'. For example, "api" with pairs (a,"1") and (b,"x y") and strEncode false gives
	 * "api?a=1&b=x%2By".
	 */
	public static String buildUrl(String url,List<NameValuePair> list,boolean strEncode)
    {
        String newURL = url;
        int m_nLen = list == null?0:list.size();
        if (m_nLen > 0)
        {
            StringBuilder ubuilder = new StringBuilder();
            if (!TextUtils.isEmpty(url))
            {
                ubuilder.append(url);
            }
            ubuilder.append('?');
            NameValuePair param = list.get(0);
            ubuilder.append(param.getName());
            ubuilder.append('=');
            ubuilder.append(getEncodedString(param.getValue(), strEncode));
            for (int i = 1; i < m_nLen; i++)
            {
                param = list.get(i);
                ubuilder.append('&');
                ubuilder.append(param.getName());
                ubuilder.append('=');
                ubuilder.append(getEncodedString(param.getValue(), strEncode));
            }
            newURL = ubuilder.toString();
        }
        return newURL;
    }
	
	private static String getEncodedString(String par_str, boolean strEncode)
    {
        String rtnString = null;
        try
        {
            rtnString = URLEncoder.encode(par_str, "UTF-8");
            // When strEncode is false, values containing an ASCII space or an ideographic space
            // are encoded a second time. The '+' from the first pass then becomes "%2B".
            if ((par_str.contains(" ") || par_str.contains("　")) && !strEncode)
            {
                rtnString = URLEncoder.encode(rtnString, "UTF-8");
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            // If UTF-8 encoding fails, the raw value is returned unencoded.
            return par_str;
        }
        return rtnString;
    }
	
	/**
	 * Keys are sorted in natural String order, and each value is appended through its string form,
	 * so a null value appears as "null". For example, date "D", key "K", params {b=2, a=1} and
	 * keystr "S" hash the string "DKa=1b=2S".
	 */
	public static String getSign(String moumoukey,String localDate,Map<String, Object> params,String keystr)
	{
		
		List<String> keys = new ArrayList<String>();
		for (String key : params.keySet())
		{
			keys.add(key);
		}
		Collections.sort(keys);
		StringBuilder builder = new StringBuilder(localDate+moumoukey);
		for (int i = 0; i < keys.size(); i++)
		{
			String key = keys.get(i);
			builder.append(key);
			builder.append("=");
			builder.append(params.get(key));
		}
		builder.append(keystr);
		return Digest.digestMD5(builder.toString());
	}
	
	public static String getSign(String moumoukey,String localDate,List<NameValuePair> params,String keystr)
	{
		if (params != null && params.size() > 0)
		{
			// Sorts the caller's list in place by name. The sort is stable, so pairs with equal
			// names keep their relative order.
			Collections.sort(params,new Comparator<NameValuePair>(){
		        @Override
		        public int compare(NameValuePair o1, NameValuePair o2) {
		           return o1 == o2 ? 0 : o1.getName().compareTo(o2.getName());
		        }
		    });
		}
		
		StringBuilder builder = new StringBuilder(localDate+moumoukey);

		for (int i = 0; params != null && i < params.size(); i++)
		{
			NameValuePair param = params.get(i);
			try
			{
				builder.append(param.getName());
				builder.append("=");
				// Values are URL-encoded here, unlike in the Map overload, so the same parameters
				// can give a different signature. If encoding fails, the name and '=' are already
				// appended but the value is left out.
				builder.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			catch (UnsupportedEncodingException e)
			{

				e.printStackTrace();
			}
		}

		builder.append(keystr);

		return Digest.digestMD5(builder.toString());
	}
	
	
}
