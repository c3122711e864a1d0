/*
 * Front for MMKV table registration and change dispatch, created once through a holder class. A
 * shared ServiceRegistry holds the table list, the known keys and a registration flag. The binder
 * and dispatcher are built on demand and both read that same registry. Changes reach the
 * dispatcher only through store, and calls that take a Context accept only the application
 * context.
 */
package app.mmkv;

import android.content.Context;
import android.content.IntentFilter;

import app.mmkv.action.ChangeAction;
import app.mmkv.state.ServiceRegistry;
import app.mmkv.ipc.ServiceBinder;
import app.mmkv.ipc.ValueDispatcher;

import com.ximalaya.ting.android.xmlymmkv.component.MmkvControlBroadCastReceiver;

import java.util.List;

public class MmkvManager {
    public ServiceRegistry repository = new ServiceRegistry();
    public ServiceBinder mainStore;
    public ValueDispatcher backupStore;

    public static MmkvManager getInstance() {
        return InstanceHolder.get();
    }

    public void updateList(String openReason, List<String> tables) {
        repository.updateTables(openReason, tables);
    }

    /**
     * Returns false for a null or non-application context or a null table; otherwise it returns
     * whatever bindService reports.
     */
    public boolean isCached(Context context, String table) {
        if (context == null || context != context.getApplicationContext()) {
            return false;
        }
        if (table == null) {
            return false;
        }
        return getMainStore().bindService(context, table);
    }

    public void dispatch(String openReason, String key, ChangeAction wrapper) {
        // Unknown keys are dropped here; known ones go to store with success false, which checks
        // the key again.
        if (!repository.getKeys().contains(key)) {
            return;
        }
        store(openReason, key, wrapper, false);
    }

    public final ServiceBinder getMainStore() {
        if (mainStore == null) {
            mainStore = new ServiceBinder(repository);
        }
        return mainStore;
    }

    public final ValueDispatcher getBackupStore() {
        if (backupStore == null) {
            backupStore = new ValueDispatcher(repository);
        }
        return backupStore;
    }

    public boolean store(String openReason, String key, ChangeAction wrapper, boolean success) {
        if (key == null) {
            return false;
        }
        // When success is true the key check is skipped, so the key only has to be non-null.
        if (!success && !repository.getKeys().contains(key)) {
            return false;
        }
        getBackupStore().dispatch(openReason, key, wrapper, success);
        return true;
    }

    /**
     * 注册 mmkv 控制广播，只注册一次
     */
    public void registerControlReceiver(Context context) {
        if (context == null || context != context.getApplicationContext()) {
            return;
        }
        // The flag is set before registering, so a null filter still counts as done and later
        // calls do nothing.
        if (repository.getRegisterFlag().compareAndSet(false, true)) {
            IntentFilter filter = MmkvControlBroadCastReceiver.createIntentFilter(context);
            if (filter != null) {
                context.registerReceiver(new MmkvControlBroadCastReceiver(), filter);
            }
            MmkvControlBroadCastReceiver.notifyIntroduction(context);
        }
    }

    public MmkvManager() {
    }

    public static class InstanceHolder {
        public static final MmkvManager instance = new MmkvManager();
        public static MmkvManager get() {
            return instance;
        }
    }
}
