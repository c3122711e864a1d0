/*
 * Holds named barriers that keep playback paused, with at most one barrier per type. putBarrier
 * pauses playback that is in progress and records the cause. A state listener, registered in
 * attach, drops breakable barriers whenever the player enters an active state and pauses again if
 * any barriers remain. removeBarrier resumes playback when shouldResume allows. attach must run
 * before putBarrier or removeBarrier, because both use playerHandle.
 */
package player.barrier;

import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;
import com.ximalaya.ting.kid.playerservice.internal.player.PlayerManager;
import com.ximalaya.ting.kid.playerservice.internal.proxy.PlayerManagerInterface;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;

import player2.ExtendedPlayerHandle;

import util.ArgumentChecks;
import app.util5.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.PlayerStateListener;

import playerproxy.PlayerManagerProxyFactory;

// barrier: 屏障、路障、栅栏、阻碍
public class PlayerBarrierManager {
    public static final String TAG = "a";

    public XPlayerHandle playerHandle;

    public PlayerManagerInterface playerManager;

    /**
     * Keyed by barrier type, so putting a barrier of an existing type replaces the old one.
     */
    public Map<String, Barrier> barriers;

    public Barrier pauseCause;

    public PlayerBarrierManager(PlayerManager playerManager) {
        barriers = new HashMap<>();
        this.playerManager = PlayerManagerProxyFactory.createProxy(playerManager);
    }

    public PlayerStateListener playerStateListener = new PlayerStateListener() {

        @Override
        public void onPlayerStateChanged(PlayerState state) {
            // States outside this active set, such as paused or stopped, leave the barriers
            // untouched.
            if (!state.isPreparing() && !state.isPrepared() && !state.isPlaying()
                    && !state.isBuffering() && !state.isResuming()
                    && !state.isStarting() && !state.isLoading()) {
                return;
            }

            removeBreakableBarriers();

            if (barriers.size() == 0) {
                // With no barriers left, the pause cause is cleared and the player continues.
                setPauseCause(null);
                return;
            }

            List<Barrier> barrierList = new ArrayList<>(barriers.values());
            // Barrier's natural ordering decides which barrier counts as the pause cause; the
            // first one after sorting is chosen.
            Collections.sort(barrierList);
            setPauseCause(barrierList.get(0));
            Logger2.debug(TAG, "barriers exists after clear breakables, do pause...");
            playerHandle.pause();
        }

    };

    public final void removeBreakableBarriers() {
        if (barriers.size() == 0) {
            return;
        }
        // Keys are collected first and removed afterward, so the map is not changed while its
        // entry set is being iterated.
        List<String> breakablyKeys = new ArrayList<>();
        for (Map.Entry<String, Barrier> entry : barriers.entrySet()) {
            if (entry.getValue().isBreakable()) {
                breakablyKeys.add(entry.getKey());
            }
        }

        for (String brk : breakablyKeys) {
            Barrier removed = barriers.remove(brk);
            Logger2.debug(TAG, "remove breakable barrier: " + removed);
        }
    }

    public void putBarrier(Barrier barrier) {
        ArgumentChecks.checkNotNull(barrier);

        // The resume ttl is in seconds and 0 means the barrier never expires. For example, ttl 30
        // gives resumeBefore = now + 30000 ms.
        barrier.setResumeBefore(barrier.getResumeTtl() == 0 ? Long.MAX_VALUE
                : System.currentTimeMillis() + barrier.getResumeTtl() * 1000);
        Logger2.debug(TAG, "put barrier: " + barrier);
        barriers.put(barrier.getType(), barrier);

        // If the player is idle, the barrier is only stored; the state listener pauses the player
        // once it becomes active.
        if (playerHandle.getPlayerState().isInProgress()) {
            Logger2.debug(TAG, "player in work loop, do pause...");
            playerHandle.pause();
            setPauseCause(barrier);
        }
    }

    public void removeBarrier(String key) {
        ArgumentChecks.checkNotEmpty(key);

        Barrier barrier = barriers.get(key);
        // Empty keys are rejected by checkNotEmpty; unknown keys are ignored without resuming.
        if (barrier == null) {
            return;
        }
        Logger2.debug(TAG, "remove barrier: " + barrier);
        barriers.remove(key);

        if (shouldResume(barrier)) {
            Logger2.debug(TAG, "barrier removed, do resume...");
            playerHandle.resume();
        }
    }

    public final void setPauseCause(Barrier barrier) {
        Logger2.debug(TAG, "set pause cause: " + barrier);
        pauseCause = barrier;
    }

    /**
     * Resumes only when the last barrier is gone and the player is paused. Both the
     * barrier that caused the pause and the one just removed must allow resuming, and neither
     * resume deadline may have passed.
     */
    public final boolean shouldResume(Barrier removed) {
        if (barriers.size() != 0) {
            return false;
        }

        PlayerState state = playerHandle.getPlayerState();

        if (!state.isPaused()) {
            return false;
        }

        return pauseCause != null && pauseCause.isResumeOnBreak()
                && pauseCause.getResumeBefore() >= System.currentTimeMillis()
                && removed.isResumeOnBreak()
                && removed.getResumeBefore() >= System.currentTimeMillis();
    }

    public void attach() {
        // Releases any earlier handle before building a new one around the same proxied manager
        // and registering the listener.
        release();
        playerHandle = new ExtendedPlayerHandle(playerManager);
        playerHandle.addPlayerStateListener(playerStateListener);
    }

    /**
     * The field is not cleared, so calling getter-based methods after release still uses the
     * released handle.
     */
    public void release() {
        if (playerHandle != null) {
            playerHandle.release();
        }
    }

    public List<Barrier> getBarriers() {
        // Returns a copy; changing it does not affect the stored barriers.
        return new ArrayList<>(barriers.values());
    }

    public Barrier getPauseCause() {
        return pauseCause;
    }
}
