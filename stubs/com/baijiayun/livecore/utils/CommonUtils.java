// Stands in for the live SDK's common utilities (the SDK core, which no registry serves): text put
// into a URL's query.
package com.baijiayun.livecore.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommonUtils {

    /** The text encoded for a URL in UTF-8; null stays null. */
    public static String encodeUTF8(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
