/*
 * Holds the logging options (debug mode, file writing, syncing, encryption, cache limit, app
 * version, and the upload, data and debug callbacks) in one object that outside code can get only
 * through the nested Builder, since the constructor is private. Builder writes straight into a
 * single XmLogConfig it creates up front, and build() hands back that same instance, so later
 * Builder calls still change a config already returned. A few options can be changed afterwards
 * through the instance setters. App version, cache limit, new-user flag, inquiry and data handler
 * are set only through the Builder. canUpload and canUploadSync answer false until an upload
 * handler is present.
 */
package com.ximalaya.ting.android.xmlog.manager;

import android.text.TextUtils;

import com.ximalaya.ting.android.xmlog.action.IUploadHandler;
import com.ximalaya.ting.android.xmlog.debug.ILogDebugListener;

public class XmLogConfig {
    //是否是debug模式
    private boolean isDebug;
    //是否写文件
    private boolean writFileEnable = true;
    //是否同步
    private boolean syncEnable = true;
    //是否加密
    private boolean encryptEnable = false;
    //是否单独debug某个日志文件
    private boolean singleLogDebug;
    ///公钥,可选，为实现上传加密字段
    private String pubKey = null;
    /**
     * 1024 * 1024 * 15 = 15,728,640; it can be replaced only through Builder.setCacheMax, which
     * accepts any int without checking it.
     */
    private int cacheMax = 1024 * 1024 * 15;// 15 m
    //app版本
    private String appVersion;
    //上传处理
    private IUploadHandler uploadHandler;
    //上传数据处理
    private IUploadXlogFileFullHandler iUploadDataHandler;
    //是否为新用户
    private boolean isNewUser;
    //xlog拓展方案询问.
    private IExpendInquiry expendInquiry;
    private ILogDebugListener logDebugListener;

    private XmLogConfig() {
    }

    public boolean canUpload() {
        // Short-circuits to false when no handler is set; otherwise the answer is whatever the
        // handler's canUpdate returns.
        return uploadHandler != null && uploadHandler.canUpdate();
    }

    public boolean canUploadSync() {
        // Same pattern as canUpload, but asks the handler whether the sync log may be uploaded.
        return uploadHandler != null && uploadHandler.canUploadSyncLog();
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getCacheMax() {
        return cacheMax;
    }

    public IExpendInquiry getExpendInquiry() {
        return expendInquiry;
    }

    public ILogDebugListener getLogDebugListener() {
        return logDebugListener;
    }

    public String getPubKey() {
        return pubKey;
    }

    public IUploadXlogFileFullHandler getUploadDataHandler() {
        return iUploadDataHandler;
    }

    public IUploadHandler getUploadHandler() {
        return uploadHandler;
    }

    public boolean isEncryptEnable() {
        return encryptEnable;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public boolean isSingleLogDebug() {
        return singleLogDebug;
    }

    public boolean isSyncEnable() {
        return syncEnable;
    }

    public boolean isWritFileEnable() {
        return writFileEnable;
    }

    public void setEncryptEnable(boolean encryptEnable) {
        this.encryptEnable = encryptEnable;
    }

    public void setLogDebugListener(ILogDebugListener logDebugListener) {
        this.logDebugListener = logDebugListener;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public void setSingleLogDebug(boolean singleLogDebug) {
        this.singleLogDebug = singleLogDebug;
    }

    public void setSyncEnable(boolean syncEnable) {
        this.syncEnable = syncEnable;
    }

    public void setUploadHandler(IUploadHandler uploadHandler) {
        this.uploadHandler = uploadHandler;
    }

    public void setWritFileEnable(boolean writFileEnable) {
        this.writFileEnable = writFileEnable;
    }

    public static class Builder {
        /**
         * One instance per Builder; every setter mutates it directly and build() returns it
         * without copying.
         */
        private XmLogConfig config = new XmLogConfig();

        /**
         * Keeps the leading run of dot-separated parts that Util.isNumber accepts and stops at the
         * first rejected part. For 1.2.3.test, if 1, 2 and 3 pass and test fails, appVersion
         * becomes 1.2.3; for test.1 nothing is kept. Empty input, or no kept part, leaves
         * appVersion unchanged, or throws when debug is on. setDebug(true) must therefore be
         * called before this method for the check to take effect.
         */
        public Builder setAppVersion(String appVersionP) {
            if (TextUtils.isEmpty(appVersionP)) {
                if (config.isDebug) {
                    throw new NullPointerException("版本号不能为空");
                }
                return this;
            }
            // split takes a regex, so the dot is escaped; an unescaped dot would match every
            // character.
            String[] split = appVersionP.split("\\.");
            StringBuilder builder = null;
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                if (!Util.isNumber(s)) {
                    break;
                }
                if (builder == null) {
                    builder = new StringBuilder();
                    builder.append(s);
                } else {
                    builder.append(".");
                    builder.append(s);
                }
            }
            if (builder == null) {
                if (config.isDebug) {
                    throw new NullPointerException("版本号不能全部为字符串，需要有数字字段，比如：1.2.3.test");
                }
                return this;
            }
            config.appVersion = builder.toString();
            return this;
        }

        public XmLogConfig build() {
            return config;
        }

        public Builder setCacheMax(int cacheMax) {
            config.cacheMax = cacheMax;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.isDebug = debug;
            return this;
        }

        public Builder setEncryptEnable(boolean encryptEnable) {
            config.encryptEnable = encryptEnable;
            return this;
        }

        public Builder setExpendInquiry(IExpendInquiry expendInquiry) {
            config.expendInquiry = expendInquiry;
            return this;
        }

        public Builder setLogDebugListener(ILogDebugListener logDebugListener) {
            config.logDebugListener = logDebugListener;
            return this;
        }

        public Builder setNewUser(boolean newUser) {
            config.isNewUser = newUser;
            return this;
        }

        public Builder setPubKey(String pubKey) {
            config.pubKey = pubKey;
            return this;
        }

        public Builder setSyncEnable(boolean syncEnable) {
            config.syncEnable = syncEnable;
            return this;
        }

        public Builder setUploadDataHander(IUploadXlogFileFullHandler iUploadXlogDataHandler) {
            config.iUploadDataHandler = iUploadXlogDataHandler;
            return this;
        }

        public Builder setUploadHandler(IUploadHandler uploadHandler) {
            config.uploadHandler = uploadHandler;
            return this;
        }


        public Builder setWritFileEnable(boolean writFileEnable) {
            config.writFileEnable = writFileEnable;
            return this;
        }
    }
}
