/*
 * Implements IGetConfigListener by forwarding each typed lookup, with its default unchanged, to
 * ConfigManager, and A/B test lookups to ABTestManager. The JSON lookup takes no default and
 * returns whatever ConfigManager gives, which may be null.
 */
package app.core

import com.ximalaya.ting.kid.domain.service.IGetConfigListener
import com.ximalaya.ting.kid.service.configcenter.ABTestManager
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import org.json.JSONObject

class ConfigListenerImpl : IGetConfigListener {
    override fun getConfigString(key: String, defaultValue: String): String {
        // String values come from the group-front getter rather than a plain string getter.
        return ConfigManager.getGroupFrontString(key, defaultValue)
    }

    override fun getConfigInt(key: String, defaultValue: Int): Int {
        return ConfigManager.getIntOrDefault(key, defaultValue)
    }

    override fun getConfigBool(key: String, defaultValue: Boolean): Boolean {
        return ConfigManager.getBoolOrDefault(key, defaultValue)
    }

    override fun getConfigJson(key: String): JSONObject? {
        return ConfigManager.getJsonObject(key)
    }

    override fun getABTest(key: String, defaultValue: String): String {
        return ABTestManager.getABTestString(key, defaultValue)
    }
}
