package com.ximalaya.ting.android.routeservice.base;

import android.content.Context;

/**
 * 路由注册的服务，使用前以应用上下文初始化。
 */
public interface IService {

    void init(Context context);
}
