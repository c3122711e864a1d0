/*
 * Binds to a remote value service per file name and records each live connection in a shared
 * ServiceRegistry. bindService skips work when the file's connected flag is set or a bind is
 * pending; otherwise it starts a bind with automatic creation. BoundServiceConnection then stores
 * the binder client and the keys it reports under the file name. It removes them again on
 * disconnect or binder death.
 */
package app.mmkv.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicBoolean;

import app.mmkv.state.ServiceRegistry;
import app.util5.Logger2;

public class ServiceBinder {

    public final Object lock = new Object();

    /**
     * Files with a bind in flight; marked before binding and cleared on failure or connection, so
     * concurrent callers don't start a second bind.
     */
    private final Set<String> pendingBinds = new ConcurrentSkipListSet<>();

    /**
     * Static and overwritten by each constructor, so getHolder and the callbacks use the most
     * recently given registry.
     */
    public static ServiceRegistry holder;

    public ServiceBinder(ServiceRegistry holder) {
        this.holder = holder;
    }

    public boolean bindService(Context context, String fileName) {
        // Only the application context itself is accepted; any other Context makes the call return
        // false.
        if (context == null || context != context.getApplicationContext() || fileName == null) {
            return false;
        }

        AtomicBoolean connected = getConnectedFlag(fileName);
        if (connected.get() == true) {
            return true;
        }
        // A bind already pending for this file also reports true.
        if (!pendingBinds.add(fileName)) {
            return true;
        }
        boolean bound = false;
        try {
            Intent service = new Intent();
            service.setClass(context, com.ximalaya.ting.android.xmlymmkv.component.util.MmkvExecutorUtil.loadServiceClass(fileName));
            bound = context.bindService(service, new BoundServiceConnection(connected, fileName), Context.BIND_AUTO_CREATE);
        } finally {
            if (!bound) {
                pendingBinds.remove(fileName);
            }
        }
        return bound;

    }

    /**
     * Creates the registry's flag as false under lock, so two threads never get different flags
     * for one key. With a null key or no registry, a fresh true flag comes back, so bindService
     * reports success without binding.
     */
    public final AtomicBoolean getConnectedFlag(String key) {
        if (key == null || this.holder == null) {
            return new AtomicBoolean(true);
        }

        synchronized (lock) {
            if (!this.holder.getConnectFlags().containsKey(key)) {
                this.holder.getConnectFlags().put(key, new AtomicBoolean(false));
            }
            return this.holder.getConnectFlags().get(key);
        }
    }

    public static ServiceRegistry getHolder() {
        return holder;
    }

    public class BoundServiceConnection implements ServiceConnection {

        public AtomicBoolean connected;
        public String key;

        public BoundServiceConnection(AtomicBoolean connected, String key) {
            this.connected = connected;
            this.key = key;
        }

        @Override
        public void onServiceConnected(ComponentName className, final IBinder service) {
            if (this.key != null) {
                pendingBinds.remove(this.key);
            }

            if (this.connected != null) {
                // Only the false-to-true change registers the client, so a repeat callback for the
                // same flag is ignored.
                if (this.connected.compareAndSet(false, true)) {
                    com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation mmkvValueOperation = com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation.Stub.asInterface(service);


                    if (ServiceBinder.getHolder() != null) {
                        ServiceBinder.getHolder().getOperations().put(key, mmkvValueOperation);
                        // If reading the remote keys fails, the file is still registered with an
                        // empty set and no change notice is sent.
                        Set<String> keys = new ConcurrentSkipListSet<>();
                        try {
                            keys.addAll(mmkvValueOperation.getKeys());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger2.d(e);
                        }
                        ServiceBinder.getHolder().getServiceKeys().put(key, keys);
                        if (keys.size() != 0) {
                            ServiceBinder.getHolder().notifyServicesChanged();
                        }
                    }

                    try {


                        // On binder death the client and its keys leave the registry.
                        service.linkToDeath(new IBinder.DeathRecipient() {
                            @Override
                            public void binderDied() {
                                if (ServiceBinder.getHolder() != null) {
                                    ServiceBinder.getHolder().getOperations().remove(key);
                                    ServiceBinder.getHolder().getServiceKeys().remove(key);
                                }
                            }
                        }, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.d(e);
                    }


                }
            }


        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (this.connected != null) {
                // Entries are removed and a change is signalled only when the flag was true;
                // otherwise the flag is just set false.
                if (this.connected.compareAndSet(true, false)) {


                    if (ServiceBinder.getHolder() != null) {
                        ServiceBinder.getHolder().getOperations().remove(key);
                        ServiceBinder.getHolder().getServiceKeys().remove(key);
                        ServiceBinder.getHolder().notifyServicesChanged();
                    }
                } else {
                    this.connected.set(false);
                }
            }

        }
    }
}
