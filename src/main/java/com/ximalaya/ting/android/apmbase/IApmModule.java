package com.ximalaya.ting.android.apmbase;

import android.app.Application;

import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;
import com.ximalaya.ting.android.apmbase.statistic.IAntiSerializer;

import java.util.Map;

/**
 * APM模块接口
 */
public interface IApmModule {

    /**
     * 获取模块名称
     * @return 模块名称
     */
    String getModuleName();

    /**
     * 模块初始化
     * @param app APP 的{@link Application}
     * @param config 模块配置
     * @param debug 是否debug模式
     * @param logger 模块内日志打印接口
     */
    void init(Application app, ModuleConfig config, boolean debug, IModuleLogger logger);

    /**
     * 模块初始化调试
     * @param app APP 的{@link Application}
     * @param logger 模块内日志打印接口
     */
    void initForDebugger(Application app, IModuleLogger logger);

    /**
     * 存储数据
     * @param datas 待保存数据
     */
    void saveData(Map<String, Object> datas);

    /**
     * 创建传输反序列化处理器
     * @return 传输反序列化处理器
     */
    IAntiSerializer createAntiSerializer();

    /**
     * 挂载debug会话
     * @param session {@link IDebugSession}
     * @return 挂载后的session
     */
    IDebugSession connectDebugger(IDebugSession session);

    /**
     * 模块资源释放/清理
     * @param app APP 的{@link Application}
     */
    void release(Application app);
}
