/*
 * Declares how sorted Startup tasks are distributed: prepare() readies dispatching, dispatch()
 * handles one Startup against the sorted store, and notifyChildren() passes it an object.
 */
package com.galtefen.startup.dispatcher;

import com.galtefen.startup.Startup;
import com.galtefen.startup.model.StartupSortStore;

public interface ManagerDispatcher {

    /**
     * 分发所有的Startup
     *
     * @param sortStore 排序后的Startup集合
     */
    void dispatch(Startup<?> startup, StartupSortStore sortStore);

    /**
     * Startup分发开始的准备操作
     */
    void prepare();

    void notifyChildren(Startup<?> startup, Object obj, StartupSortStore sortStore);
}
