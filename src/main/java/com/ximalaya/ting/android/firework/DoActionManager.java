/*
 * Keeps one process-wide registry of DoAction objects, keyed by action id, so the action now
 * running can be found again and updated. The holder class builds the single instance the first
 * time getInstance is called.
 */
package com.ximalaya.ting.android.firework;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.firework.base.DoAction;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 当前正在执行的doAction，可以统一管理，方便更新。
 */
public class DoActionManager {
    /**
     * This is a concurrent map, so actions can be added and removed from different threads.
     * Putting an action whose id is already present replaces the earlier one.
     */
    ConcurrentHashMap<String, DoAction> doActions = new ConcurrentHashMap<>(2);

    private DoActionManager() {
    }

    public static DoActionManager getInstance() {
        return DoActionManager.SingletonHolder.getInstance();
    }

    @NonNull
    public DoAction getAction(@NonNull String actionId) {
        return doActions.get(actionId);
    }

    public void putAction(DoAction doAction) {
        doActions.put(doAction.getActionId(), doAction);
    }

    public void removeActionById(String id) {
        if (id != null) {
            doActions.remove(id);
        }
    }

    public void removeAction(DoAction doAction) {
        if (doAction == null) {
            return;
        }
        if (doAction.getActionId() != null) {
            doActions.remove(doAction.getActionId());
        }
    }

    private static class SingletonHolder {
        private static DoActionManager instance = new DoActionManager();

        private static DoActionManager getInstance() {
            return SingletonHolder.instance;
        }
    }


}
