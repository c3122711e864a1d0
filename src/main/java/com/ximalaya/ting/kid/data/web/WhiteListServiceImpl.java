/*
 * Decides whether a scanned QR string may be opened. inWhiteListForQRCode first accepts app scheme
 * links, open-message links, preview URLs, HD serial strings and BZ device codes outright. Only
 * then does it consult a semicolon-separated whitelist read through the URL resolver callback,
 * where each entry matches by substring and * matches anything.
 */
package com.ximalaya.ting.kid.data.web;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;
import com.ximalaya.ting.kid.data.web.env.WebServiceEnv;
import com.ximalaya.ting.kid.data.web.internal.BaseTingService;
import com.ximalaya.ting.kid.domain.service.WhiteListService;
import com.ximalaya.ting.kid.domain.service.listener.UrlResolverCallback;

/**
 * 负责维护白名单
 */
public class WhiteListServiceImpl extends BaseTingService implements WhiteListService {

    public UrlResolverCallback urlResolverCallback;

    public WhiteListServiceImpl(WebServiceEnv env, UrlResolverCallback urlResolverCallback, MMKV mmkv) {
        super(env, mmkv);
        this.urlResolverCallback = urlResolverCallback;
    }

    /**
     * Only the two spellings itingkid and itingKid match; other casings such as ITINGKID do not.
     */
    public final boolean isItingKidScheme(@Nullable String result) {
        if (result == null) {
            return false;
        }
        return result.startsWith("itingkid") || result.startsWith("itingKid");
    }

    public final boolean matchesWhiteListEntry(String result, String whiteList) {
        if ("*".equals(whiteList)) {
            return true;
        }
        return result.contains(whiteList);
    }

    /**
     * Needs BZ at the very start followed by four digits, then anything: BZ0042-x matches, BZ42
     * does not.
     */
    public static boolean isBzDeviceCode(String resultStr) {
        return resultStr.matches("^BZ\\d{4}.*");
    }

    @Override
    @NonNull
    public String getWhiteListForQRCode() {
        // "*" is passed as the fallback value for the pathWhitelistStringForScan key.
        return urlResolverCallback.getGroupFrontString(
                "pathWhitelistStringForScan", "*");
    }

    @Override
    public boolean isFireworkManagerPreviewUrl(@Nullable String result) {
        return !TextUtils.isEmpty(result) && result.contains("firework-portal/preview?planId=");
    }

    /**
     * For example, HD12345 (7 characters) passes, while a string starting with HD that has 25 or
     * more characters fails.
     */
    public boolean isHdSmartReadSn(@Nullable String result) {
        return !TextUtils.isEmpty(result) && result.startsWith("HD") && result.length() < 25;
    }

    public final boolean isItingOpenMessage(@Nullable String result) {
        if (result == null) {
            return false;
        }
        String tempResult = result.toLowerCase();
        return tempResult.startsWith("iting://open?msg_type");
    }

    @Override
    public boolean inWhiteListForQRCode(@NonNull String result) {
        if (isItingKidScheme(result)) {
            Log.i("WhiteListServiceImpl", result + " is a app schema");
            return true;
        }
        if (isItingOpenMessage(result)) {
            return true;
        }
        if (isFireworkManagerPreviewUrl(result)) {
            Log.i("WhiteListServiceImpl", result + " is a firework preview url");
            return true;
        }
        if (isHdSmartReadSn(result)) {
            Log.i("WhiteListServiceImpl", result + " is a smart read sn");
            return true;
        }
        if (isBzDeviceCode(result)) {
            return true;
        }
        // The whitelist is read on every call, after the fixed accepts, so those accepts never
        // depend on it.
        String whiteLists = getWhiteListForQRCode();
        Log.i("WhiteListServiceImpl", "url=" + result + ", whiteLists=" + whiteLists);
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        if (TextUtils.isEmpty(whiteLists)) {
            return false;
        }
        // split drops trailing empty pieces and the loop skips inner ones. For example,
        // a.com;;b.org yields a.com and b.org, and a URL containing either substring is accepted.
        String[] whiteListList = whiteLists.split(";");
        for (String whiteList : whiteListList) {
            if (TextUtils.isEmpty(whiteList)) {
                continue;
            }
            if (matchesWhiteListEntry(result, whiteList)) {
                Log.i("WhiteListServiceImpl", "url(\"" + result + "\") matches whiteList: " + whiteList);
                return true;
            }
        }
        return false;
    }
}
