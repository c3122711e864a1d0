package app.mmkv.state;

import com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Client-side record of the MMKV change services of other processes: one entry per service class
 * name with its connection flag, its binder interface and the keys it listens to. getKeys is the
 * union of all listened keys; only changes to those keys are sent out.
 */
public class ServiceRegistry {

    private final Map<String, AtomicBoolean> connectFlags = new ConcurrentHashMap<>();
    private final Map<String, MmkvValueOperation> operations = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> serviceKeys = new ConcurrentHashMap<>();
    private final Set<String> keys = new ConcurrentSkipListSet<>();
    private final AtomicBoolean registerFlag = new AtomicBoolean(false);

    public Map<String, AtomicBoolean> getConnectFlags() {
        return connectFlags;
    }

    public Map<String, MmkvValueOperation> getOperations() {
        return operations;
    }

    public Map<String, Set<String>> getServiceKeys() {
        return serviceKeys;
    }

    public Set<String> getKeys() {
        return keys;
    }

    /**
     * Set once the control broadcast receiver is registered in this process.
     */
    public AtomicBoolean getRegisterFlag() {
        return registerFlag;
    }

    /**
     * Sender id stamped on every change notice: this process's pid.
     */
    public int getType() {
        return android.os.Process.myPid();
    }

    /**
     * Replaces the keys one service listens to, as announced by that service.
     */
    public void updateTables(String serviceName, List<String> tables) {
        if (serviceName == null) {
            return;
        }
        Set<String> set = new ConcurrentSkipListSet<>();
        if (tables != null) {
            for (String table : tables) {
                if (table != null) {
                    set.add(table);
                }
            }
        }
        serviceKeys.put(serviceName, set);
        notifyServicesChanged();
    }

    /**
     * Rebuilds the union of listened keys after a service came, went or changed its keys.
     */
    public void notifyServicesChanged() {
        Set<String> all = new java.util.HashSet<>();
        for (Set<String> set : serviceKeys.values()) {
            all.addAll(set);
        }
        keys.retainAll(all);
        keys.addAll(all);
    }
}
