/*
 * Builds upload-service URLs for the client and adds an environment prefix to hosts outside
 * production. The static environment value, chosen through setEnvironment, decides the prefix, so
 * it must be set before URLs are built. Every getter recomputes its URL on each call. Storage-node
 * URLs use a caller-supplied host when it is non-empty and fall back to the shared upload hosts
 * otherwise.
 */
package app.upload;

import android.net.Uri;
import android.text.TextUtils;

public final class UploadUrls {
    /**
     * 1 means production and leaves URLs unchanged; 4 maps to the "test" prefix and 6 to "uat".
     */
    public static int environment = 1;
    public static boolean debugEnabled;

    /**
     * URL在非线上环境下，给主域名加上“环境前缀”
     */
    public static String withEnvSubdomain(String url) {
        if (1 == environment) {
            return url;
        }

        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String[] domainArray = null;
        String domain = null;
        try {
            // For a URL with no host, getHost() returns null and the split throws; the catch
            // leaves domainArray null, so the URL is returned as is.
            domain = Uri.parse(url).getHost();
            domainArray = domain.split("\\.");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (domainArray != null) {
            if (domainArray.length == 2) {
                // Two-label host example: "service.example" in test becomes
                // "test.service.example".
                return url.replaceFirst(domain, getEnvSubdomain() + "." + domain);
            } else if (domainArray.length >= 3) {
                // 在倒数第二级域名前拼上环境前缀
                String mainDomain = domainArray[domainArray.length - 2];
                // Example in test: host "upload.service.example" splits into three labels,
                // mainDomain is "service", and the result is "upload.test.service.example".
                return url.replaceFirst(domain, domain.replace(mainDomain, getEnvSubdomain() + "." + mainDomain));
            }
        }

        return url;
    }

    public static String getCUploadUrl() {
        return withEnvSubdomain("http://cupload.service.example/");
    }

    public static String buildMkfileUrl(String bucketStorageNodeHost, long mkfileSize, String extraString) {

        return String.format(buildHostUrl(bucketStorageNodeHost) + "clamper-server/mkfile/%d/ext/%s/", mkfileSize, extraString);
    }

    public static String buildVideoMkfileUrl(String bucketStorageNodeHost, long mkfileSize, String extraString) {

        return String.format(buildHostUrl(bucketStorageNodeHost) + "clamper-server/mkfile/video/%d/ext/%s/", mkfileSize, extraString);
    }

    public static String buildHostUrl(String bucketStorageNodeHost) {
        if (!TextUtils.isEmpty(bucketStorageNodeHost)) {
            // Adds the http scheme itself, so the host must be given without one.
            return "http://" + bucketStorageNodeHost + "/";
        }
        return getUploadHost();
    }

    public static String buildUploadBaseUrl(String bucketStorageNodeHost) {
        if (!TextUtils.isEmpty(bucketStorageNodeHost)) {
            // Unlike buildHostUrl, this adds no scheme, so the host value must already carry one.
            return bucketStorageNodeHost + "/";
        }

        return getCUploadUrl();
    }

    /**
     * getEnvSubdomain + Host
     */
    public static String getUploadHost() {

        return withEnvSubdomain("http://upload.service.example/");
    }

    public static String getEnvSubdomain() {
        String envSubdomain = "";
        if (1 == environment) {
            envSubdomain = "";
        } else if (4 == environment) {
            envSubdomain = "test";
        } else if (6 == environment) {
            envSubdomain = "uat";
        }
        return envSubdomain;
    }

    public static String buildBlockUploadUrl(String bucketStorageNodeHost) {

        return buildUploadBaseUrl(bucketStorageNodeHost) + "upload/file/blk";
    }

    public static String buildMergeUrl(String bucketStorageNodeHost) {

        return buildUploadBaseUrl(bucketStorageNodeHost) + "upload/merge/mkfile";
    }

    public static String buildMkblkUrl(String bucketStorageNodeHost) {

        return buildHostUrl(bucketStorageNodeHost) + "clamper-server/mkblk/";
    }

    public static String getTokenUrl() {

        // Token requests go to the cupload host, while the stat and upload-token URLs use the
        // upload host.
        return getCUploadUrl() + "clamper-token/token";
    }

    public static String getBlockStatUrl() {

        return getUploadHost() + "clamper-token/stat/block";
    }

    public static String getFileStatUrl() {

        return getUploadHost() + "clamper-token/stat/file";
    }

    public static String getUploadTokenUrl() {

        return getUploadHost() + "clamper-token/token/upload";
    }

    /**
     * Where the record of an uploaded file (its URL and the device ids) is posted.
     */
    public static String getFileUploadUrl() {

        return getUploadHost() + "clamper-token/file/upload";
    }

    public static void setEnvironment(int environment) {
        UploadUrls.environment = environment;
    }
}
