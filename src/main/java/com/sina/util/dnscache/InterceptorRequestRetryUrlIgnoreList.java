/*
 * Holds a shared list of URL fragments; a 500 response whose URL contains any fragment is reported
 * as one not to retry.
 */
package com.sina.util.dnscache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class InterceptorRequestRetryUrlIgnoreList {
	public static List<String> RETRY_URL_IGNORE_LIST=new ArrayList<String>();
	public static boolean isUrlShouldIgnoreRetry(int responseCode,String url){
		if(responseCode==500){
			if(!TextUtils.isEmpty(url)){
				for(String temp:RETRY_URL_IGNORE_LIST){
					if(url.contains(temp)){
						return true;
					}
				}
			}
		}
		return false;
	}
	public static void addUrl(String url){
		RETRY_URL_IGNORE_LIST.add(url);
	}
}
