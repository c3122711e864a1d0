/*
 * Keeps a shared static list of Cocos lifecycle listeners that callers register, unregister, clear
 * and read back. Nothing here locks the list.
 */
package com.ximalaya.ting.android.xmccmanager;

import com.ximalaya.ting.android.xmccmanager.listener.CocosLifecycleInterface;

import java.util.ArrayList;
import java.util.List;

public class CocosLifecycleManager {
    private static final List<CocosLifecycleInterface> LIST = new ArrayList<>();

    public static void registerCocosLifecycle(CocosLifecycleInterface cocosLifecycle) {
        // The contains check uses equals, so registering the same listener twice keeps a single
        // entry.
        if (!LIST.contains(cocosLifecycle)) {
            LIST.add(cocosLifecycle);
        }
    }

    public static void unregisterCocosLifecycle(CocosLifecycleInterface cocosLifecycle) {
        LIST.remove(cocosLifecycle);
    }

    public static void clear() {
        LIST.clear();
    }

    /**
     * Returns the list itself, not a copy, so changes made by a caller also change the registry.
     */
    public static List<CocosLifecycleInterface> getList() {
        return LIST;
    }

}
