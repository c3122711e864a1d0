package quicklogin;

import login.SdkOptions;

/**
 * 一键登录初始化的时候的入参抽象
 */
public interface QuickLoginConfig extends SdkOptions {

    /*--------------MobTech三网一键登录相关配置-----------------*/
    String getAppKey();
    /*--------------MobTech三网一键登录相关配置----------------*/


    /*--------------极光认证相关配置---------------*/
    String getJAppKey();

    /*--------------极光认证相关配置---------------*/

}
