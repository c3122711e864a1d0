/*
 * Answers URL-resolver callbacks by reading ConfigManager: either a group front string with a
 * default supplied by the caller, or an H5 URL looked up by key.
 */
package app.click;

import com.ximalaya.ting.kid.domain.service.listener.UrlResolverCallback;
import com.ximalaya.ting.kid.service.configcenter.ConfigManager;

public class ConfigCenterUrlResolver implements UrlResolverCallback {

    @Override
    public String getGroupFrontString(String patchGroup, String defaultStr) {
        return ConfigManager.getStringOrDefault(patchGroup,defaultStr);
    }

    @Override
    public String getUrlFromConfigCenter(String key) {
        return ConfigManager.getH5Url(key);
    }
}
