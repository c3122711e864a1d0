package config;

/**
 * What the app hands DravaRenSDK.init: whether the network is up, and the size limit (in MB) and
 * folder of the recognition library's file cache.
 */
public interface SdkConfig {

    boolean checkNetConnect();

    float getCacheFileMBSize();

    String getCacheFilePath();
}
