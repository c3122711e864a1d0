/*
 * Sends a change notice for a key to bound remote clients recorded in a ServiceRegistry. dispatch
 * hands a NotifyTask to the executor utility. The task builds a bundle with file name, key and
 * numeric action code, and wraps it in a ValueInfo stamped with the registry type and the current
 * time. A broadcast goes to every client and is flagged enabled, which
 * ChangeDispatcher.handleValueInfo accepts without a subscription check. Otherwise only clients
 * whose recorded keys contain the key receive it.
 */
package app.mmkv.ipc;

import android.os.Bundle;

import com.ximalaya.ting.android.xmlymmkv.aidlbean.ValueInfo;

import app.mmkv.action.ChangeAction;
import app.mmkv.state.ServiceRegistry;
import app.util5.Logger2;

public class ValueDispatcher {

    public ServiceRegistry holder;

    public ValueDispatcher(ServiceRegistry holder) {
        this.holder = holder;
    }


    public void dispatch(String fileName, String key, ChangeAction changeAction, boolean broadcast) {
        // Null keys are dropped before any task is queued.
        if (key == null) {
            return;
        }

        com.ximalaya.ting.android.xmlymmkv.component.util.MmkvExecutorUtil.execute(new NotifyTask(fileName, key, changeAction, broadcast));

    }


    public class NotifyTask implements Runnable {

        public String key;
        public ChangeAction changeAction;
        public boolean broadcast;
        public String fileName;

        public NotifyTask(String fileName, String key, ChangeAction changeAction, boolean broadcast) {
            this.fileName = fileName;
            this.key = key;
            this.changeAction = changeAction;
            this.broadcast = broadcast;
        }

        public final Bundle buildBundle(String fileName, String key, ChangeAction changeAction) {
            Bundle extras = new Bundle();
            extras.putString("value_info_file_name", fileName);
            extras.putString("value_info_key", key);
            // Codes 1, 2 and 3 match what ChangeDispatcher maps; a null or other action writes no
            // code, which the reader sees as 0.
            if (ChangeAction.SAVE.equals(changeAction)) {
                extras.putInt("value_info_action_type", 1);
            } else if (ChangeAction.DELETE.equals(changeAction)) {
                extras.putInt("value_info_action_type", 2);
            } else if (ChangeAction.UPDATE.equals(changeAction)) {
                extras.putInt("value_info_action_type", 3);
            }
            return extras;
        }

        public final ValueInfo buildValueInfo(int type, long timestamp, Bundle extras, boolean receiveAll) {
            ValueInfo info = new ValueInfo();
            info.setType(type);
            info.setTimestamp(timestamp);
            info.setExtras(extras);
            info.setEnabled(receiveAll);
            return info;
        }

        public final boolean deliver(String key, ValueInfo info, boolean broadcast) {
            if (info == null || key == null) {
                return false;
            }

            // Broadcast ignores the recorded key sets; with client A holding keys {k} and B
            // holding {x}, key k reaches both when broadcast, and only A otherwise.
            if (broadcast) {
                for (com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation client : holder.getOperations().values()) {
                    if (client == null) {
                        continue;
                    }

                    try {
                        client.writeValue(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.d(e);
                    }

                }
            } else {
                //只分发给持有该key的客户端
                for (String serviceKey : holder.getOperations().keySet()) {
                    if (serviceKey == null) {
                        continue;
                    }
                    // These key sets are the ones each client reported when its connection was
                    // registered.
                    if (holder.getServiceKeys().containsKey(serviceKey)
                            && holder.getServiceKeys().get(serviceKey).contains(key)) {
                        com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation client = holder.getOperations().get(serviceKey);
                        if (client == null) {
                            continue;
                        }

                        // A failing client is logged and skipped, so the rest still receive the
                        // notice.
                        try {
                            client.writeValue(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger2.d(e);
                        }
                    }
                }
            }

            // True once delivery was attempted, even if no client matched or every write failed.
            return true;
        }

        @Override
        public void run() {
            Bundle extras = buildBundle(fileName, key, changeAction);
            // The timestamp is taken when the task runs on the executor, not when dispatch was
            // called.
            ValueInfo info = buildValueInfo(holder.getType(), System.currentTimeMillis(), extras, broadcast);
            deliver(key, info, broadcast);

        }
    }


}
