/*
 * Bound service that exposes MmkvValueOperation to clients. writeValue hands each non-null
 * ValueInfo to this instance's ChangeDispatcher together with the static ServiceState, and getKeys
 * returns a copy of that state's keys. onCreate announces the service class name by broadcast.
 * onBind and onUnbind set the shared started flag that isBound reads.
 */
package com.ximalaya.ting.android.xmlymmkv.component;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation;
import com.ximalaya.ting.android.xmlymmkv.aidlbean.ValueInfo;

import java.util.ArrayList;
import java.util.List;

import app.mmkv.ipc.ChangeDispatcher;

import app.galnodex.ServiceState;

/**
 * @Description: 存储管理中心
 */
public class MmkvValueInfoCentreService extends Service {

    /**
     * Static, so the state and its started flag are shared by every instance in the process and
     * read by MmkvControlBroadCastReceiver.
     */
    public static ServiceState centre = new ServiceState();

    public Binder binder = new MmkvValueOperation.Stub() {

        @Override
        public void writeValue(ValueInfo info) throws RemoteException {

            if (null != info && null != getStore(MmkvValueInfoCentreService.this)) {
                getStore(MmkvValueInfoCentreService.this).handleValueInfo(MmkvValueInfoCentreService.getCentre(), info);
            }
        }

        @Override
        public List<String> getKeys() throws RemoteException {

            // Copying into a new ArrayList gives the caller a list separate from the centre's own
            // collection.
            List<String> keys = new ArrayList<>();
            keys.addAll(MmkvValueInfoCentreService.getCentre().getKeys());
            return keys;
        }
    };

    public ChangeDispatcher store = new ChangeDispatcher();

    @Override
    public IBinder onBind(Intent intent) {
        centre.started.set(true);
        return binder;
    }

    @Override
    public void onCreate() {
        MmkvControlBroadCastReceiver.notifyBindService(this, getServiceClazzName());
        super.onCreate();
    }

    /**
     * 解绑时重置绑定状态
     *
     * @param intent 调用的intent 对象
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing the flag on unbind leaves introduction requests unanswered until the next bind.
        centre.started.set(false);
        return super.onUnbind(intent);
    }

    public static ServiceState getCentre() {
        return centre;
    }

    public static ChangeDispatcher getStore(MmkvValueInfoCentreService service) {
        return service.store;
    }

    public static String getServiceClazzName() {
        return centre.getServiceClassName();
    }

    public static boolean isBound() {
        return centre.started.get();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
