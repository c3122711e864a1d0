/*
 * Turns incoming ValueInfo change notices into calls on the LogCallback listeners held by a
 * ServiceState. handleValueInfo reads the key, action code and file name from the extras bundle
 * written by ValueDispatcher. It drops notices for keys the state has not subscribed to unless the
 * notice is flagged enabled. dispatchToCallbacks then calls one method per listener for the
 * action.
 */
package app.mmkv.ipc;

import android.os.BaseBundle;

import com.ximalaya.ting.android.xmlymmkv.aidlbean.ValueInfo;

import app.listeners.LogCallback;
import app.galnodex.ServiceState;

public class ChangeDispatcher {

    public void dispatchToCallbacks(ServiceState state, int type, long timestamp, String file, String key, int action) {
        // Returns without work when the key is null or the state has no listeners.
        if (key != null ) {
            if(state == null ||state.getListeners() == null || state.getListeners().size() == 0){
                return;
            }
        }else{
            return;
        }

        for (LogCallback callback : state.getListeners()) {
            if (callback == null) {
                continue;
            }
            //动作类型: 1保存, 2删除, 3更新
            switch (action) {
                // 1 (save) goes to onWarn, 2 (delete) to onInfo, 3 (update) to onError; null
                // listeners are skipped.
                case 1: {
                    callback.onWarn(type, timestamp, file, key);
                    break;
                }
                case 2: {
                    callback.onInfo(type, timestamp, file, key);
                    break;
                }
                case 3: {
                    callback.onError(type, timestamp, file, key);
                    break;
                }
                default: {

                }
            }
        }
    }

    public void handleValueInfo(ServiceState state, ValueInfo info) {
        if (info == null || info.getExtras() == null) {
            return;
        }
        if(state == null){
            return ;
        }
        BaseBundle extras = info.getExtras();
        String key = extras.getString("value_info_key", null);
        if (key == null) {
            return;
        }
        //非订阅不处理
        if (info.isEnabled() || state.getKeys().contains(key)) {

        } else {
            // Reached only for a notice that is not flagged enabled and whose key is not among the
            // state's keys.
            return;
        }
        // A missing action extra reads as 0, which dispatchToCallbacks ignores.
        int action = extras.getInt("value_info_action_type", 0);

        String fileName = extras.getString("value_info_file_name", null);
        dispatchToCallbacks(state, info.getType(), info.getTimestamp(), fileName, key, action);


    }


}
