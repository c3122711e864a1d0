/*
 * Handles a delete broadcast by reading the KvSerializable extra named KV_Serializable. The
 * broadcast is ignored unless its key is in KvKeyRegistry.deleteKeys. Otherwise key, value and
 * type go to the callback registered for that key among the secondary callbacks.
 */
package com.ximalaya.ting.android.xmlymmkv.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ta.KvSerializable;
import app.trigger.KvKeyRegistry;
import app.listeners.CallbackRegistry;
import app.listeners.EventCallback;

public class DeleteBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        KvSerializable kv = (KvSerializable) intent.getSerializableExtra("KV_Serializable");
        final String key = kv.key;
        if (!KvKeyRegistry.deleteKeys.contains(key)) {
            return;
        }

        EventCallback callback = (EventCallback) CallbackRegistry.getInstance().getSecondaryCallbacks().get(key);
        callback.onEvent(key, kv.value, kv.type);
    }
}
