/*
 * Unchecked exception whose message names the configuration group and item that were requested
 * before loading finished.
 */
package app.config2;

public class ConfigNotLoadedException extends RuntimeException {
    public ConfigNotLoadedException(String groupName, String itemName) {
        super("配置未完成加载，获取配置会一直返回默认值，请在IConfigureCallbackNew回調中，等待緩存加載成功或網絡請求完成加載，groupName:" + groupName + ",itemName:" + itemName);
    }
}
