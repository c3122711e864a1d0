/*
 * Supplies what the screen downloader needs: the HTTP client, the cache directory and version,
 * each screen's resource URLs, and the URL-to-key mapping.
 */
package stage.player;

import com.ximalaya.ting.android.interactiveplayerengine.model.Screen;

import java.io.File;

import okhttp3.OkHttpClient;

public interface DownloadEnvironment {

    OkHttpClient getOkHttpClient();

    int getAppVersion();

    //获取某个互动组的所有资源
    String[] getResourceUrls(Screen screen);

    //把资源 url 转换成缓存 key
    String toCacheKey(String url);

    //缓存目录
    File getCacheDir();
}
