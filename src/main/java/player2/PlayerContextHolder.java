/*
 * Holds process-wide static references to the player's collaborators. init copies them from a
 * PlayerContextProvider, and static getters read them back. Nothing is set until init runs, so
 * every getter returns null before that call, and a second init replaces every reference. The
 * fields are public and non-final, so any code can also overwrite them directly.
 */
package player2;

import android.content.Context;
import android.os.Looper;

import com.ximalaya.ting.kid.playerservice.context.DataSourceTransformer;
import com.ximalaya.ting.kid.playerservice.context.MediaPlayer;
import com.ximalaya.ting.kid.playerservice.context.MediaSupplier;
import com.ximalaya.ting.kid.playerservice.context.PlayerContext;
import com.ximalaya.ting.kid.playerservice.context.PlayerContextProvider;
import com.ximalaya.ting.kid.playerservice.context.PolicyCenter;
import com.ximalaya.ting.kid.playerservice.context.RemoteControllerAdapter;

import player.base.LogSink;

public class PlayerContextHolder {

    /**
     * The application object from the player context, stored as a plain Context.
     */
    public static Context context;
    public static DataSourceTransformer dataSourceTransformer;
    public static MediaPlayer mediaPlayer;
    public static MediaSupplier mediaSupplier;
    public static LogSink playerLogger;
    public static PolicyCenter policyCenter;
    public static RemoteControllerAdapter remoteControllerAdapter;
    public static Looper looper;

    /**
     * Calls getPlayerContext() twice: first for the application context, then again for the
     * remaining collaborators. A null provider or a null context throws NullPointerException on
     * the first line, before any field is assigned.
     */
    public static void init(PlayerContextProvider contextProvider) {
        PlayerContextHolder.context = contextProvider.getPlayerContext().getApplication();
        PlayerContext playerContext = contextProvider.getPlayerContext();
        PlayerContextHolder.mediaSupplier = playerContext.getMediaSupplier();
        PlayerContextHolder.policyCenter = playerContext.getPolicyCenter();
        PlayerContextHolder.dataSourceTransformer = playerContext.getDataSourceTransformer();
        PlayerContextHolder.mediaPlayer = playerContext.getMediaPlayer();
        PlayerContextHolder.looper = playerContext.getWorkLooper();
        PlayerContextHolder.playerLogger = playerContext.getPlayerLogger();
        PlayerContextHolder.remoteControllerAdapter = playerContext.getRemoteControllerAdapter();
    }

    public static Context getContext() {
        return context;
    }

    public static DataSourceTransformer getDataSourceTransformer() {
        return dataSourceTransformer;
    }

    public static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static MediaSupplier getMediaSupplier() {
        return mediaSupplier;
    }

    public static LogSink getPlayerLogger() {
        return playerLogger;
    }

    public static PolicyCenter getPolicyCenter() {
        return policyCenter;
    }

    public static RemoteControllerAdapter getRemoteControllerAdapter() {
        return PlayerContextHolder.remoteControllerAdapter;
    }

    public static Looper getLooper() {
        return looper;
    }
}
