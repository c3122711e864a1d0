/*
 * Process-wide singleton that starts and binds XmPlayerService and gives each caller its own
 * PlayerHandler over one shared PlayerManagerWrapper. Requests that arrive before the binding
 * completes wait in pendingListeners and are answered in onServiceConnected. The connected flag,
 * the core and the queue are read and changed only under the same lock. The application object
 * must implement XmPlayerContextProvider, or the cast in the constructor throws
 * ClassCastException.
 */
package com.ximalaya.ting.kid.xmplayerservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;

import com.ximalaya.ting.kid.xmplayerservice.internal.ContextInitializer;

import java.util.ArrayList;
import java.util.List;

public class XmPlayerHelper {

    private static XmPlayerHelper instance;

    private Context appContext;

    private boolean connected = false;

    /**
     * A zero-length array used only as the monitor for connected, core and pendingListeners.
     */
    private byte[] lock = new byte[0];

    private PlayerManagerWrapper core;

    private List<OnPlayerHandlerCreatedListener> pendingListeners = new ArrayList<>();

    /**
     * Synchronized so that concurrent first calls create a single instance; later calls ignore the
     * context they pass.
     */
    public static synchronized XmPlayerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the caller's context, so the singleton never holds
     * an Activity.
     */
    private XmPlayerHelper(Context context) {
        ContextInitializer.initialize(
                (XmPlayerContextProvider) context.getApplicationContext(),
                context.getApplicationContext());
        appContext = context.getApplicationContext();
    }

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The queue is drained inside the lock, so a concurrent requestPlayerHandler cannot
            // see connected as true while listeners are still waiting. Each listener gets a new
            // PlayerHandler over the same core.
            synchronized (lock) {
                connected = true;
                core = new PlayerManagerWrapper(XmPlayerManager.Stub.asInterface(service));
                for (OnPlayerHandlerCreatedListener listener : pendingListeners) {
                    listener.onPlayerHandlerCreated(new PlayerHandler(core));
                }
                pendingListeners.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (lock) {
                connected = false;
                core.release();
                core = null;
                // the player process cannot continue without its service
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }
    };

    /**
     * Called only from requestPlayerHandler while the lock is held. startService keeps the service
     * running apart from the binding. Until onServiceConnected arrives, connected stays false, so
     * each further request calls bindService again.
     */
    private void bindPlayerService() {
        if (connected) {
            return;
        }
        Intent intent = new Intent(appContext, XmPlayerService.class);
        appContext.startService(intent);
        appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Ignores a null listener. When bound, the listener is called at once on the caller's thread.
     * Otherwise the listener is queued once, checked with contains, and binding starts; the
     * callback then runs when the platform delivers onServiceConnected.
     */
    public void requestPlayerHandler(OnPlayerHandlerCreatedListener listener) {

        if (listener == null) {
            return;
        }

        synchronized (lock) {

            if (connected) {
                listener.onPlayerHandlerCreated(new PlayerHandler(core));
            } else {
                if (!pendingListeners.contains(listener)) {
                    pendingListeners.add(listener);
                }
                bindPlayerService();
            }
        }

    }

    public interface OnPlayerHandlerCreatedListener {
        void onPlayerHandlerCreated(PlayerHandler handler);
    }

}
