/*
 * Holds shared per-process bookkeeping: the pid of the process that built the object, thread-safe
 * maps of named flags, operations and per-process key sets, and one merged key set.
 * updateProcessKeys replaces the keys of a process that already has an entry in processKeys, then
 * rebuildKeys recomputes the merged set as the union of every process's set. A process with no
 * entry yet is ignored, so its set must be put into processKeys before updates take effect. The
 * merged set is a ConcurrentSkipListSet, so it stays sorted and free of duplicates.
 */
package app.galnodex;

import com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class GalnoDex {

    public Map<String, AtomicBoolean> flags;
    public AtomicBoolean initialized;
    public Map<String, MmkvValueOperation> operations;
    public int pid;
    public Map<String, Set<String>> processKeys;
    public Set<String> keys;

    public GalnoDex() {
        this.keys = new ConcurrentSkipListSet<>();
        this.initialized = new AtomicBoolean(false);
        this.flags = new ConcurrentHashMap<>();
        this.operations = new ConcurrentHashMap<>();
        this.processKeys = new ConcurrentHashMap<>();
        // Read once here, so the value names the process that constructed this object.
        this.pid = android.os.Process.myPid();
    }

    public void rebuildKeys() {
        // The union is built in a temporary set first, so a key held by several processes is added
        // once; null sets are skipped.
        Set<String> newKeys = new HashSet<>();
        for (Set<String> set : processKeys.values()) {
            if (set != null) {
                newKeys.addAll(set);
            }
        }
        keys.clear();
        keys.addAll(newKeys);
    }

    public void updateProcessKeys(String process, List<String> keys) {
        if (process == null || keys == null) {
            return;
        }
        // The stored set is changed in place, so anyone holding it sees the new keys. Example:
        // A={x,y}, B={y,z}; updating A with [w] makes keys {w,y,z}.
        if (processKeys.containsKey(process)) {
            Set<String> set = processKeys.get(process);
            set.clear();
            set.addAll(keys);
            rebuildKeys();
        }
    }

    public Map<String, AtomicBoolean> getFlags() {
        return flags;
    }

    public AtomicBoolean getInitialized() {
        return initialized;
    }

    public Map<String, Set<String>> getProcessKeys() {
        return processKeys;
    }

    public Map<String, MmkvValueOperation> getOperations() {
        return operations;
    }

    public int getPid() {
        return pid;
    }

    public Set<String> getKeys() {
        return keys;
    }
}
