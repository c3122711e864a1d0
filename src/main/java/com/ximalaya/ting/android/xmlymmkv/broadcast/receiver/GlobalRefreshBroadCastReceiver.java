/*
 * Keeps the sets of subscribed keys consistent across processes in two rounds, chosen by the
 * GLOBAL_REFRESH_TYE extra. On type 10, each receiving process stores its own save, delete and
 * update key sets in TriggerStore under names suffixed with its pid. The process whose pid matches
 * key_pid then waits briefly, calls clearTriggerKeys, merges the per-process sets by prefix, saves
 * the merged sets and broadcasts type 11. On type 11, each process reloads its keys through
 * KvKeyRegistry.initKeys. Work runs on new threads, so onReceive returns at once.
 */
package com.ximalaya.ting.android.xmlymmkv.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.trigger.KvKeyRegistry;
import app.trigger.TriggerStore;

import java.util.HashSet;

/**
 * 作用
 * 1.额外进程实时刷新订阅的key信息
 *
 */
public class GlobalRefreshBroadCastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("XmMMKV_RefreshBroadCast", "onReceive");
        new Thread(new RefreshActionRunnable(context, intent)).start();
    }

    public class RefreshActionRunnable implements Runnable {

        public Context context;
        public Intent intent;

        public RefreshActionRunnable(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void run() {

            // A missing extra yields 0, which matches neither branch, so such a broadcast does
            // nothing.
            final int type = intent.getIntExtra("GLOBAL_REFRESH_TYE", 0);

            Log.i("XmMMKV_RefreshBroadCast", "Type: " + type);

            //1.接收端上报已订阅的事件
            if (10 == type) {
                final int pid = android.os.Process.myPid();
                TriggerStore.getInstance(context).saveLocalTriggerKeys("key_save" + pid, KvKeyRegistry.saveKeys);
                TriggerStore.getInstance(context).saveLocalTriggerKeys("key_delete" + pid, KvKeyRegistry.deleteKeys);
                TriggerStore.getInstance(context).saveLocalTriggerKeys("key_update" + pid, KvKeyRegistry.updateKeys);
                //2.发送端重新组合已经注册的事件信息
                if (pid == intent.getIntExtra("key_pid", pid)) {
                    new Thread(new RefreshKeysRunnable(context)).start();
                }
            } else if (11 == type) {

                KvKeyRegistry.initKeys(context, 0);
                Log.i("XmMMKV_RefreshBroadCast", "UID: " + android.os.Process.myPid() + "   save:" + KvKeyRegistry.allKeys.toString());
            }
        }
    }

    public class RefreshKeysRunnable implements Runnable {

        public Context context;

        public TriggerStore store;

        public RefreshKeysRunnable(Context context) {
            this.context = context;
            this.store = TriggerStore.getInstance(context);
        }

        /**
         * Every stored name starting with key_save, key_delete or key_update adds its keys to the
         * matching set. HashSet drops duplicates, so a key stored under both key_save100 and
         * key_save200 appears once in the merged save set.
         */
        public final void regroupKeys() {
            String[] allArray = store.getLocalKeyArray();

            HashSet<String> saveKeys = new HashSet<>();
            HashSet<String> deleteKeys = new HashSet<>();
            HashSet<String> updateKeys = new HashSet<>();

            for (String key : allArray) {
                if (key.startsWith("key_save")) {
                    saveKeys.addAll(store.getLocalTriggerKeys(key));
                }

                if (key.startsWith("key_delete")) {
                    deleteKeys.addAll(store.getLocalTriggerKeys(key));
                }

                if (key.startsWith("key_update")) {
                    updateKeys.addAll(store.getLocalTriggerKeys(key));
                }
            }

            store.saveTriggerKeys("key_save", saveKeys);
            store.saveTriggerKeys("key_delete", deleteKeys);
            store.saveTriggerKeys("key_update", updateKeys);
        }

        @Override
        public void run() {

            // 1. 先同步当前进程key的分类
            // 2. 发送本地key分类

            try {
                // The short pause gives other processes a moment to store their per-pid lists
                // before the merge reads them.
                Thread.sleep(15);
            } catch (Exception e) {
                Log.e("XmMMKV_RefreshBroadCast", e.getMessage());
            }

            //1.清理 临时的key value
            store.clearTriggerKeys();

            //2.组装当前进程的真实的 监听的key
            this.regroupKeys();

            // 3. 通知当前跨进程容器里面的所有事件订阅的key分类
            Intent intent = new Intent();
            intent.putExtra("GLOBAL_REFRESH_TYE", 11);
            intent.setAction("MMKV_BROADCAST_ACTION_REFRESH");
            this.context.sendBroadcast(intent);
        }


    }

}
