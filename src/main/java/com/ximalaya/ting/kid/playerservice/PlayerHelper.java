/*
 * Process-wide helper that connects the app to the player service and gives out PlayerHandle
 * instances. init must run before the first getInstance, because the singleton captures the static
 * context and provider when its holder class loads. whenPlayerReady queues listeners and starts
 * the service, which is started as a foreground service on API 26 and above, then bound. On
 * connect, the binder is wrapped in a proxy and each queued listener gets a handle on the main
 * thread. Losing the connection releases the proxy and kills the app's own process.
 */
package com.ximalaya.ting.kid.playerservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.MainThread;

import com.ximalaya.ting.kid.playerservice.context.PlayerContextProvider;
import com.ximalaya.ting.kid.playerservice.internal.PlayerService;
import com.ximalaya.ting.kid.playerservice.internal.proxy.PlayerManagerInterface;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import player2.PlayerHandleImpl;

import playerproxy.PlayerManagerProxyFactory;

import java.util.ArrayList;
import java.util.List;

import app.util2.Preconditions;
import app.util2.ProcessUtils;

import app.util4.LogUtil;

/**
 * 该类提供获取播放器服务的方法,简化调用流程.
 */
@SuppressWarnings("all")
public class PlayerHelper {

    public static Context globalContext;

    /**
     * Also read directly by whenPlayerReady to check foreground state, not through the instance's
     * own provider field.
     */
    public static PlayerContextProvider globalContextProvider;

    public static boolean initialized;

    public static boolean ready;

    public static boolean enabled;

    public Context context;

    public PlayerContextProvider contextProvider;

    public PlayerManagerInterface playerManager;

    public boolean connected = false;

    /**
     * True from the moment binding starts until connect, disconnect or a bind failure; it keeps
     * repeated whenPlayerReady calls from binding twice.
     */
    public boolean connecting = false;

    /**
     * Listeners wait here until the service connects; contains() keeps a listener from being
     * queued twice.
     */
    public List<OnPlayerHandleCreatedListener> pendingListeners = new ArrayList<>();

    // 记录播放类型的变量
    public int schedulingType = -1;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());


    public static String playPatchAction = "play_patch_action";
    public static String mmkvAccountKey = "mmkv_account_key";

    /**
     * Only the application context is kept, so the static field never holds a shorter-lived
     * context that is passed in.
     */
    public static void init(Context context, PlayerContextProvider contextProvider) {
        globalContext = context.getApplicationContext();
        globalContextProvider = contextProvider;
    }

    public static void reset(){
        initialized=false;
        ready = false;
    }

    public static class SingletonHolder {
        /**
         * The JVM initialises this holder on the first getInstance call; if init has not run by
         * then, the instance keeps a null context and provider.
         */
        public static PlayerHelper instance = new PlayerHelper(globalContext, globalContextProvider);
    }

    public static PlayerHelper getInstance() {
        return SingletonHolder.instance;
    }

    public static Boolean isSdkEnabled(){
        // All three static flags must be true; reset clears initialized and ready but not enabled.
        return enabled && isSdkReady();
    }

    public static Boolean isSdkReady(){
        return initialized && ready;
    }

    public PlayerHelper(Context context, PlayerContextProvider contextProvider) {
        this.context = context;
        this.contextProvider = contextProvider;
    }

    public PlayerContextProvider getContextProvider() {
        return contextProvider;
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtil.instance.logDebug("PlayerHelper","-----onServiceConnected 111 "+ getInstance());
            connecting = false;
            connected = true;
            playerManager = PlayerManagerProxyFactory.createAltProxy(IPlayerManager.Stub.asInterface(binder));
            // The queue is copied and cleared before the post, so the posted work sees a fixed
            // list and later callers are handled directly because connected is already true.
            final ArrayList<OnPlayerHandleCreatedListener> listeners = new ArrayList<>(pendingListeners);
            pendingListeners.clear();
            mainHandler.post(() -> notifyPlayerHandleCreated(listeners));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.instance.logDebug("PlayerHelper","-----onServiceDisconnected 222 ");
            connected = false;
            connecting = false;
            playerManager.release();
            playerManager = null;
            // A disconnect ends the whole app process rather than trying to reconnect.
            ProcessUtils.killProcess(Process.myPid());
        }

        private void notifyPlayerHandleCreated(ArrayList<OnPlayerHandleCreatedListener> playerHandleCreatedListeners) {
            PlayerManagerInterface wrapper = playerManager;
            // Rechecked because a disconnect can happen between the post and this run.
            if (wrapper == null || !connected) {
                return;
            }
            for (OnPlayerHandleCreatedListener listener : playerHandleCreatedListeners) {
                // Every listener gets its own PlayerHandleImpl, all over the same manager proxy.
                listener.onPlayerHandleCreated(new PlayerHandleImpl(wrapper));
            }
        }
    };

    public final void bindPlayerService() {
        try {
            Intent intent = new Intent(context, PlayerService.class);
            if (Build.VERSION.SDK_INT >= 26) {
                // The service is started before it is bound, so it is not tied only to this
                // binding; on API 26 and above, Android requires the started service to go to the
                // foreground promptly.
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            // Clearing the flag lets the next whenPlayerReady try to bind again; listeners already
            // queued stay queued.
            connecting = false;
            e.printStackTrace();
        }
    }

    /**
     * 获取播放器控制句柄.
     *
     * @return 播放器控制实例
     */
    @MainThread
    public PlayerHandle getPlayerHandle() {
        Preconditions.checkMainThread();
        // Returns null until the service is connected; callers that must wait should use
        // whenPlayerReady.
        return connected ? new PlayerHandleImpl(playerManager) : null;
    }

    /**
     * 监听播放器获取.
     *
     * @param listener 当前listener不会传入{@code null}
     */
    @MainThread
    public void whenPlayerReady(OnPlayerHandleCreatedListener listener) {
        Preconditions.checkMainThread();
        Preconditions.checkNotNull(listener);
        if (connected) {
            // When already connected, the listener runs synchronously on the calling main thread.
            listener.onPlayerHandleCreated(new PlayerHandleImpl(playerManager));
        } else {
            // 保存并执行
            if (!pendingListeners.contains(listener)) {
                pendingListeners.add(listener);
            }
            if (!connecting) {
                // Above API 34, a background app only queues the listener; connecting stays false,
                // so a later call made in the foreground starts the bind and flushes the queue.
                if (Build.VERSION.SDK_INT > 34 && !globalContextProvider.isAppForeground()){
                    return;
                }
                connecting = true;
                bindPlayerService();
            }
        }
    }

     public void setSchedulingType(SchedulingType type){
         // Maps the type to a code: NEXT is 1, BACKWARD is 2, FORWARD is 3, and any other value,
         // including null, is 4. Until the first call, getSchedulingType returns -1.
         if ( type == SchedulingType.BACKWARD ){
             schedulingType = 2;
         }else if ( type == SchedulingType.FORWARD ){
             schedulingType = 3;
         } else if ( type == SchedulingType.NEXT ){
             schedulingType = 1;
         } else{
             schedulingType = 4;
         }
     }

     public int getSchedulingType( ){
         return schedulingType;
     }


    public interface OnPlayerHandleCreatedListener {
        void onPlayerHandleCreated(PlayerHandle playerHandle);
    }
}
