/*
 * Passes two kinds of authorization change to registered OnAuthorizationChangedListener objects
 * through one process-wide instance. Account changes from the account service are reposted to the
 * main thread and reported as onVipAuthorizationChanged with the current account. Resource changes
 * are sent by broadcastAuthorizationChanged as a package-limited broadcast; when this class's
 * receiver gets one, it reports onResourceAuthorizationChanged. init must run first, since it
 * supplies the service manager and the application context that both paths use. Adds, removes and
 * every dispatch hold the instance's monitor.
 */
package com.ximalaya.ting.kid.domain.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import analytics.ServiceManager;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AuthorizationCenter {

    private static final String ACTION_AUTHORIZATION_CHANGED = "action.authorization_changed";
    private static final String KEY_RES_ID                   = "key.resId";
    private static final String KEY_AUTHORIZATION            = "key.authorization";
    public static final AuthorizationCenter instance = new AuthorizationCenter();
    /**
     * As a HashSet, adding one listener twice keeps a single entry, and notification order is
     * unspecified. Listeners must not add or remove listeners from inside a callback, because the
     * set is being iterated while the same reentrant lock is held.
     */
    public               Set<OnAuthorizationChangedListener> listeners =
            new HashSet<>();
    public ServiceManager serviceProvider;
    public Context                appContext;
    public AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountChanged() {
            // Posting moves notification onto the main thread, whatever thread the account service
            // calls from; onAccountStateChanged below does the same.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (AuthorizationCenter.this) {
                        for (OnAuthorizationChangedListener listener : listeners) {
                            listener.onVipAuthorizationChanged(serviceProvider.getAccountService().getCurrentAccount());
                        }
                    }
                }
            });
        }

        @Override
        public void onAccountStateChanged() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (AuthorizationCenter.this) {
                        for (OnAuthorizationChangedListener listener : listeners) {
                            listener.onVipAuthorizationChanged(serviceProvider.getAccountService().getCurrentAccount());
                        }
                    }
                }
            });
        }
    };
    /**
     * Assigned while the singleton is constructed, before any account callback can run, so the
     * posts above always find it set.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Order matters here. serviceProvider must be set before registerAccountListener2 uses it, and
     * appContext before registerAuthorizationReceiver or any broadcast. Each call registers one
     * more listener and receiver.
     */
    public static void init(Context context, ServiceManager serviceProvider) {
        instance.serviceProvider = serviceProvider;
        instance.registerAccountListener2();
        instance.appContext = context.getApplicationContext();
        instance.registerAuthorizationReceiver();
    }

    public final void registerAccountListener2() {
        serviceProvider.getAccountService().registerAccountListener(accountListener);
    }

    public static AuthorizationCenter getInstance() {
        return instance;
    }

    public synchronized void addOnAuthorizationChangedListener(
            OnAuthorizationChangedListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeOnAuthorizationChangedListener(
            OnAuthorizationChangedListener listener) {
        listeners.remove(listener);
    }

    public void broadcastAuthorizationChanged(ResId resId, boolean authorization) {
        Intent intent = new Intent(ACTION_AUTHORIZATION_CHANGED);
        // setPackage limits delivery to this app's own package.
        intent.setPackage(appContext.getPackageName());
        intent.putExtra(KEY_AUTHORIZATION, authorization);
        // The cast requires the ResId instance to be Serializable; otherwise it throws
        // ClassCastException.
        intent.putExtra(KEY_RES_ID, (Serializable) resId);
        appContext.sendBroadcast(intent);
    }

    public final void registerAuthorizationReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_AUTHORIZATION_CHANGED);
        // On TIRAMISU and later, a runtime receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(new AuthorizationReceiver(), intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(new AuthorizationReceiver(), intentFilter);
        }
    }

    public interface OnAuthorizationChangedListener {
        void onVipAuthorizationChanged(Account account);

        void onResourceAuthorizationChanged(ResId resId, boolean authorization);
    }

    public class AuthorizationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ResId resId = (ResId) intent.getSerializableExtra(KEY_RES_ID);
            // A missing flag extra reads as false.
            boolean authorizationHit = intent.getBooleanExtra(KEY_AUTHORIZATION, false);
            // A receiver registered without a Handler runs onReceive on the main thread; dispatch
            // holds the same lock as add and remove.
            synchronized (AuthorizationCenter.this) {
                for (OnAuthorizationChangedListener listener : listeners) {
                    listener.onResourceAuthorizationChanged(resId, authorizationHit);
                }
            }
        }
    }
}
