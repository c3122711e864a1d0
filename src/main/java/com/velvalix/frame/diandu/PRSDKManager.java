package com.velvalix.frame.diandu;

import android.app.Application;

import com.velvalix.frame.diandu.bean.PRConfig;
import com.velvalix.frame.diandu.callback.ReqCallBack;

/**
 * function : 点读插件入口
 */

public class PRSDKManager {

    /**
     * Every call builds a new object; nothing is cached, so separate calls share no instance.
     */
    public static PRSDKManager getInstance() {
        return new PRSDKManager();
    }

    public void init(Application application, PRConfig prConfig) {

    }

    public void getAllBookList(String subjectId, ReqCallBack reqCallBack) {

    }

    public void syncOrder(String packageName, ReqCallBack reqCallBack) {

    }
}
