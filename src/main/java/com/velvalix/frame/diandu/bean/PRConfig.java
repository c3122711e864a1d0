/*
 * Builds a PRConfig through chained setters, each returning the same Builder, ending with build().
 */
package com.velvalix.frame.diandu.bean;

/**
 * function : 点读插件配置信息
 */

public class PRConfig {

    public static class Builder {

        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setIsShowCustomBuyTip(boolean isShowCustomBuyTip) {
            return this;
        }

        public PRConfig build() {
            return new PRConfig();
        }
    }
}
