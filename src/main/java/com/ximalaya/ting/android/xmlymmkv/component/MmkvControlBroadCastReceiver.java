/*
 * Uses three broadcast actions, each suffixed with the app's package name, to coordinate the value
 * centre service with clients. notifyBindService announces a service class name, and
 * notifyIntroduction asks for that announcement. onReceive sends a bind announcement to
 * MmkvManager.isCached and passes an update's record list to MmkvManager.updateList. It answers an
 * introduction request only when this process has bound the service. The package name is cached in
 * a static field on first use and shared by all these paths.
 */
package com.ximalaya.ting.android.xmlymmkv.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ximalaya.ting.android.xmlymmkv.component.util.MmkvExecutorUtil;

import java.util.ArrayList;

import app.mmkv.MmkvManager;

/**
 * @Description: 广播接受
 */
public class MmkvControlBroadCastReceiver extends BroadcastReceiver {

    /**
     * Set lazily from the first non-null Context; while it stays null, no filter is built and no
     * broadcast is sent or handled.
     */
    public static String packageName;

    /**
     * Returns null when the context or package name is missing, so callers must check the result
     * before registering.
     */
    public static IntentFilter createIntentFilter(Context context) {

        if (context == null) {
            return null;
        }
        if (null == packageName) {
            packageName = context.getPackageName();
        }

        if (null == packageName) {
            return null;
        }

        IntentFilter intentFilter = new IntentFilter();
        // Because the suffix is the package name, a filter built in one app does not match actions
        // sent by another app that uses the same prefixes.
        intentFilter.addAction("mmkv_control_bind_service_" + packageName);
        intentFilter.addAction("mmkv_update_listen_records_" + packageName);
        intentFilter.addAction("mmkv_introduction_" + packageName);

        return intentFilter;
    }

    /**
     * 用于通知Client端MMKV Service 信息
     *
     * @param context 上下文
     */
    public static void notifyBindService(final Context context, String serviceClazzName) {

        // Runs on MmkvExecutorUtil instead of the caller's thread. The null checks happen inside
        // the task, so a null context or class name quietly drops the broadcast.
        MmkvExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }

                if (null == serviceClazzName) {
                    return;
                }

                if (null == MmkvControlBroadCastReceiver.getPackageName()) {
                    MmkvControlBroadCastReceiver.setPackageName(context.getPackageName());
                }

                if (null == MmkvControlBroadCastReceiver.getPackageName()) {
                    return;
                }

                Intent intent = new Intent();
                intent.setAction("mmkv_control_bind_service_" + MmkvControlBroadCastReceiver.getPackageName());
                intent.putExtra("extra_name_service_clazz_name", serviceClazzName);
                context.sendBroadcast(intent);
            }
        });

    }

    /**
     * 通知启动App Introduction
     *
     * @param context 上下文
     */
    public static void notifyIntroduction(final Context context) {

        MmkvExecutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }

                if (null == MmkvControlBroadCastReceiver.getPackageName()) {
                    MmkvControlBroadCastReceiver.setPackageName(context.getPackageName());
                }

                if (null == MmkvControlBroadCastReceiver.getPackageName()) {
                    return;
                }

                Intent intent = new Intent();
                intent.setAction("mmkv_introduction_" + MmkvControlBroadCastReceiver.getPackageName());
                context.sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (null == intent) {
            return;
        }

        String action = intent.getAction();

        if (null == MmkvControlBroadCastReceiver.getPackageName()) {
            if (context == null) {
                return;
            }
            MmkvControlBroadCastReceiver.setPackageName(context.getPackageName());
        }

        if (null == MmkvControlBroadCastReceiver.getPackageName()) {
            return;
        }

        // Actions are rebuilt from the cached package name and compared with equals, so an unknown
        // or null action falls through every branch.
        final String action1 = "mmkv_control_bind_service_" + MmkvControlBroadCastReceiver.getPackageName();
        final String action2 = "mmkv_update_listen_records_" + MmkvControlBroadCastReceiver.getPackageName();
        final String action3 = "mmkv_introduction_" + MmkvControlBroadCastReceiver.getPackageName();

        //1.接受到给Client发送的消息广播
        if (action1.equals(action)){

            if(null == context){
                return;
            }

            String messageName = intent.getStringExtra("extra_name_service_clazz_name");

            // The announced class name is null when the extra is absent, and any result of
            // isCached is not read here.
            MmkvManager.getInstance().isCached(context.getApplicationContext(), messageName);

        } else if (action2.equals(action)){

            //1.接受Service给Client端发送的消息：
            //1.1 获取参数，当前的IPC  Service Clazz
            //1.2 获取value 列表
            //1.3 执行保存Record
            ArrayList<String> infos = intent.getStringArrayListExtra("value_info_all_records");

            // Both extras reach updateList exactly as read, so either can be null if the sender
            // left it out.
            String messageName = intent.getStringExtra("extra_name_service_clazz_name");

            MmkvManager.getInstance().updateList(messageName, infos);

        } else if (action3.equals(action)){

            //注意：仅当当前进程内 Service 已绑定时才进行广播回馈
            if(MmkvValueInfoCentreService.isBound()){
                // Replying through notifyBindService tells the asking process the class name of
                // the service bound here.
                notifyBindService(context, MmkvValueInfoCentreService.getServiceClazzName());
            }

        }
    }

    public static String getPackageName() {
        return packageName;
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public static String setPackageName(String packageName) {
        MmkvControlBroadCastReceiver.packageName = packageName;
        return packageName;
    }
}
