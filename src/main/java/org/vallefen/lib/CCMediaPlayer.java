/*
 * A static bridge that lets script code play audio through a pool of VallefenMediaPlayer instances
 * keyed by integer audio ids. play reuses an idle player or creates one, up to MAX_AUDIO_INSTANCE,
 * gives it a fresh id and returns that id at once while playback starts on the UI thread. Commands
 * post work to the UI thread without waiting, and getters run a FutureTask there and block until
 * it returns. init must first receive an Activity. Finished players report to JavaScript through
 * cc.mediaPlayer.finishCallback on the GL thread.
 */
package org.vallefen.lib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CCMediaPlayer {

    public static final String TAG = CCMediaPlayer.class.getSimpleName();

    // 音频id -> 音频player的映射
    public static ConcurrentHashMap<Integer, VallefenMediaPlayer> sPlayers = new ConcurrentHashMap();

    /**
     * Pool cap: getPlayer returns null once 10 players exist and none is idle.
     */
    private final static int MAX_AUDIO_INSTANCE = 10;
    private final static int ERROR_AUDIO_INSTANCE_MAX_LIMIT = -99;
    /**
     * Returned by play when no player can be obtained, or when an exception occurs before an id is
     * read.
     */
    private final static int ERROR_AUDIO_ID = -1;

    // 依次从0开始递增, 保证全局唯一, 因此加了锁
    private static int sAudioID = 0;
    /**
     * Held by getPlayer for the whole find-or-create step, so concurrent play calls take or create
     * players one at a time.
     */
    private static Lock mLock = new ReentrantLock();
    /**
     * Must be an Activity, because runOnUiThread casts it.
     */
    private static Context sContext;

    public static void init(Context context) {
        try {
            sContext = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回音频id, 非负数表示成功, -1表示播放失败
     */
    public static int play(final String path, final boolean loop, final float volume) {
        int audioID = ERROR_AUDIO_ID;
        try {
            final VallefenMediaPlayer player = getPlayer();

            if (player == null) {
                return ERROR_AUDIO_ID;
            }

            // The id is read before playback is posted, so the caller can use it at once with
            // stop, pause or the getters while playback starts later.
            audioID = player.getAudioID();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This runs after play has returned, so a failure here is not reflected in the
                    // returned id.
                    player.play(path,  loop, volume);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return audioID;
    }

    public static void play(final String path) {
        // Defaults to no looping and full volume 1.0.
        play(path, false, 1.0f);
    }

    public static void stop(final int audioID) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The lookup runs when the task executes. An id that was reassigned by reuse
                    // in the meantime finds nothing, and the stop is skipped.
                    VallefenMediaPlayer player = sPlayers.get(audioID);
                    if (player != null) {
                        player.stop();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stop all players
     */
    public static void stopAll() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Calls each player's own stopAll instead of stop.
                    for (VallefenMediaPlayer player : sPlayers.values()) {
                        player.stopAll();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void pause(final int audioID) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VallefenMediaPlayer player = sPlayers.get(audioID);
                    if(player != null) {
                        player.pause();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * pause播放中的播放器
     */
    public static void pauseAll() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (VallefenMediaPlayer player : sPlayers.values()) {
                        // Every pooled player receives pause, whatever its current state.
                        player.pause();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * resume暂停的播放器
     */
    public static void resumeAll() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (VallefenMediaPlayer player : sPlayers.values()) {
                        // Every pooled player receives resume, whatever its current state.
                        player.resume();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前播放时间(秒), 在UI线程中获取并等待结果
     */
    public static int getCurrentTime(final int audioID) {
        try {
            // Looked up on the calling thread, so an unknown id returns 0 without touching the UI
            // thread.
            final VallefenMediaPlayer player = sPlayers.get(audioID);
            if (player == null) {
                return 0;
            }
            FutureTask<Integer> futureTask = new FutureTask(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    // Milliseconds from the player are truncated to whole seconds: 2999 ms gives
                    // 2.
                    return (int)(player.getCurrentTime() / 1000);
                }
            });
            // Activity.runOnUiThread runs the task at once when called on the UI thread, so get
            // below does not wait on a queue in that case.
            runOnUiThread(futureTask);
            // Blocks until the UI thread has run the task. Any failure, including interruption,
            // returns 0.
            return futureTask.get();

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 根据audio id设置当前时间
     * @param audioId audio id
     * @param second 需要设置的当前时间(秒)
     */
    public static void setCurrentTime(final int audioId, final int second) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VallefenMediaPlayer player = sPlayers.get(audioId);
                    if (player != null) {
                        // Seconds are converted to milliseconds for the player, so 3 becomes 3000.
                        player.setCurrentTime(second * 1000);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取音频总时长(秒)
     */
    public static int getDuration(final int audioID) {
        try {
            final VallefenMediaPlayer player = sPlayers.get(audioID);
            if (player == null) {
                return 0;
            }
            FutureTask<Integer> futureTask = new FutureTask(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    // Truncated like getCurrentTime: 61500 ms reports 61.
                    return (int)(player.getDuration() / 1000);
                }
            });
            runOnUiThread(futureTask);
            return futureTask.get();

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    public static float getVolume(final int audioID) {
        try {
            final VallefenMediaPlayer player = sPlayers.get(audioID);
            if (player == null) {
                // An unknown id reports volume 0.0, the same as a failed read.
                return 0.0f;
            }
            FutureTask<Float> futureTask = new FutureTask(new Callable<Float>() {
                @Override
                public Float call() throws Exception {
                    return player.getVolume();
                }
            });
            runOnUiThread(futureTask);
            return futureTask.get();

        } catch (Exception e) {
            e.printStackTrace();
            return 0.0f;
        }
    }

    public static void setVolume(final int audioID, final float volume) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VallefenMediaPlayer player = sPlayers.get(audioID);
                    if (player != null) {
                        player.setVolume(volume);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isLoop(final int audioID) {
        try {
            final VallefenMediaPlayer player = sPlayers.get(audioID);
            if (player == null) {
                // An unknown id and a failure both report false.
                return false;
            }
            FutureTask<Boolean> futureTask = new FutureTask(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return player.isLoop();
                }
            });
            runOnUiThread(futureTask);
            return futureTask.get();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public static void setLoop(final int audioId, final boolean isLoop) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VallefenMediaPlayer player = sPlayers.get(audioId);
                    if (player != null) {
                        player.setLoop(isLoop);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void release() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each player is released before the map is emptied. sAudioID is not reset, so
                    // players created afterwards keep getting higher ids.
                    for (VallefenMediaPlayer player : sPlayers.values()) {
                        player.release();
                    }
                    sPlayers.clear();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resume(final int audioId) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VallefenMediaPlayer player = sPlayers.get(audioId);
                    if (player != null) {
                        player.resume();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getState(final int audioID) {
        try {
            final VallefenMediaPlayer player = sPlayers.get(audioID);
            if (player == null) {
                // 0 is returned for an unknown id and on failure, the same value a player can
                // report as its state.
                return 0;
            }
            FutureTask<Integer> futureTask = new FutureTask(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return player.getState();
                }
            });
            runOnUiThread(futureTask);
            return futureTask.get();

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void onEnterForeground() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (VallefenMediaPlayer player : sPlayers.values()) {
                        // Passes the app lifecycle change to every pooled player on the UI thread.
                        player.onEnterForeground();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void onEnterBackground() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (VallefenMediaPlayer player : sPlayers.values()) {
                        player.onEnterBackground();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 找到一个空闲的player返回, 或者创建一个新的player返回
     * @return null if no idle player exists and the instance limit is reached, or creating a new player fails
     */
    private static VallefenMediaPlayer getPlayer() {
        try {
            // The size is logged before the lock is taken, so it may differ from what the locked
            // step sees.
            Log.d(TAG, "play instance " + sPlayers.size());
            mLock.lock();
            // Reuse is tried first. A new player is created only when none is idle and the pool is
            // below the cap.
            VallefenMediaPlayer player = findPlayer();
            if (player != null) {
                return player;
            } else if (sPlayers.size() >= MAX_AUDIO_INSTANCE) {
                Log.w(TAG, "player instance reach to max " + MAX_AUDIO_INSTANCE);
                return null;
            } else {
                return createPlayer();
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * 查找可复用的player
     */
    private static VallefenMediaPlayer findPlayer() {
        try {
            // The scan and the id swap run on the UI thread, the same thread that runs player
            // commands, while this thread waits for the result.
            FutureTask<VallefenMediaPlayer> futureTask = new FutureTask(new Callable<VallefenMediaPlayer>() {
                @Override
                public VallefenMediaPlayer call() throws Exception {
                    return findPlayerInner();
                }
            });
            runOnUiThread(futureTask);
            return futureTask.get();

        } catch (Exception e) {
            e.printStackTrace();
            // A failure returns null, which getPlayer treats as no idle player, so it goes on to
            // the cap check and may create one.
            Log.e(TAG, "find reuse player error: " + e.getMessage());
            return null;
        }
    }

    public static VallefenMediaPlayer findPlayerInner() {
        VallefenMediaPlayer player = null;
        // The first idle player in map iteration order wins; ConcurrentHashMap does not specify
        // that order.
        for (VallefenMediaPlayer p : sPlayers.values()) {
            if (p.isIdle()) {
                Log.d(TAG, "reuse player find");
                player = p;
                break;
            }
        }

        if (player != null) {
            // Reuse gives the player a new id. With sAudioID at 3 and idle player 1, the player
            // becomes 3, key 1 is dropped and the counter moves to 4, so later calls with id 1
            // find nothing.
            int oldAudioID = player.getAudioID();
            int newAudioID = sAudioID++;
            player.setAudioID(newAudioID);
            // The put comes before the remove, so the player stays in the map under at least one
            // key throughout.
            sPlayers.put(newAudioID, player);
            sPlayers.remove(oldAudioID);
        }

        return player;
    }

    /**
     * 创建一个新的player
     */
    private static VallefenMediaPlayer createPlayer() {
        try {
            Log.d(TAG, "create new player");
            FutureTask<VallefenMediaPlayer> futureTask = new FutureTask(new Callable<VallefenMediaPlayer>() {
                @Override
                public VallefenMediaPlayer call() throws Exception {
                    return createPlayerInner();
                }
            });
            runOnUiThread(futureTask);
            return futureTask.get();

        } catch (Exception e) {
            Log.e(TAG, "create player fail: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    public static VallefenMediaPlayer createPlayerInner() {
        // Built from sContext, so init must already have run.
        VallefenMediaPlayer player = new VallefenMediaPlayer(sContext);
        final int audioID = sAudioID++;
        player.setAudioID(audioID);
        sPlayers.put(audioID, player);
        player.setFinishCallback(new VallefenMediaPlayer.PlayFinishCallback() {
            @Override
            public void onPlayFinish(final int audioID, final boolean success, final String error) {
                // The activity is fetched at finish time. If there is none, the result is dropped
                // after logging.
                CocosActivity activity = (CocosActivity)CocosActivity.getContext();
                if (activity == null) {
                    Log.e(TAG, "CocosActivity null, fail to invoke finish callback");
                    return;
                }
                // JavaScript is evaluated only from the GL thread, through runOnGLThread.
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // escape the message so it stays inside the JS string literal
                            String safeError = error == null ? "" : error.replace("\\", "\\\\").replace("'", "\\'")
                                    .replace("\n", "\\n").replace("\r", "\\r");
                            // Example: id 4, success true and a null error give
                            // cc.mediaPlayer.finishCallback(4, true, '').
                            String callback = "cc.mediaPlayer.finishCallback("+audioID+", "+success+", '"+ safeError+"')";
                            Log.d(TAG, callback);
                            CocosJavascriptJavaBridge.evalString(callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        return player;
    }

    /**
     * 在UI线程中执行, sContext必须是Activity
     */
    private static void runOnUiThread(Runnable run) {
        ((Activity)(sContext)).runOnUiThread(run);
    }
}
