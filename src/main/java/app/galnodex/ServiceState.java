/*
 * Bundles the state of one service: its class, started and initialized flags, log listeners and a
 * sorted concurrent key set. The listener list is copy-on-write, so it can be iterated while
 * listeners are added or removed. Fields are public and the getters return the live objects.
 */
package app.galnodex;

import com.ximalaya.ting.android.xmlymmkv.component.MmkvValueInfoCentreService;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.listeners.LogCallback;

public class ServiceState {

    public Class<? extends MmkvValueInfoCentreService> serviceClass;
    public AtomicBoolean started;
    public AtomicBoolean initialized;
    public List<LogCallback> listeners;
    public Set<String> keys;

    public ServiceState() {
        this.listeners = new CopyOnWriteArrayList<>();
        this.keys = new ConcurrentSkipListSet<>();
        this.initialized = new AtomicBoolean(false);
        this.started = new AtomicBoolean(false);
    }

    public Set<String> getKeys() {
        return keys;
    }

    public AtomicBoolean getInitialized() {
        return initialized;
    }

    public List<LogCallback> getListeners() {
        return listeners;
    }

    /**
     * Returns null until a service class is set, otherwise its binary class name.
     */
    public String getServiceClassName() {
        if (serviceClass == null) {
            return null;
        }
        return serviceClass.getName();
    }
}
