package app.update;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Map;
import java.util.TreeMap;

import app.util.Md5Utils;

/**
 * The version check request: its address and its signature.
 */
public class UpdateRequests {

    private static final String CHECK_URL = "https://mobile.example/dog-portal/checkOld/app";
    private static final String CHECK_TEST_URL = "https://mobile.test.example/dog-portal/checkOld/app";

    public static String versionCheckUrl(boolean testEnvironment) {
        return testEnvironment ? CHECK_TEST_URL : CHECK_URL;
    }

    /**
     * The MD5 of the parameters sorted by name and joined as "k=v&k=v".
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(e.getKey()).append('=').append(e.getValue());
        }
        return Md5Utils.stringMd5(builder.toString());
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
