/*
 * Wraps a native sound-balance processor behind a lazily created singleton. The static block loads
 * the native library once, and if that fails every instance call returns its input unchanged. The
 * native side is addressed by a handle from init. processBytes creates that handle on demand and
 * release frees it, and both lock the same instance so processing cannot overlap the free.
 */
package com.ximalaya.ting.android.player.soundbalance;

public class SoundBalance {
    private static volatile SoundBalance mSoundBalance;
    /**
     * Native handle; 0 means none has been created yet or it was released.
     */
    private long soundBalanceInC = 0;

    public static boolean loadSoIsSuccess = false;

    static {
        try {
            System.loadLibrary("soundbalance");
            loadSoIsSuccess = true;
        } catch (Throwable e) {
            e.printStackTrace();
            loadSoIsSuccess = false;
        }
    }

    private SoundBalance() {
        if (loadSoIsSuccess) {
            soundBalanceInC = init();
        }
    }

    public static SoundBalance getInstance() {
        if (mSoundBalance == null) {
            synchronized (SoundBalance.class) {
                if (mSoundBalance == null) {
                    mSoundBalance = new SoundBalance();
                }
            }
        }
        return mSoundBalance;
    }

    /**
     * Holds the class lock and then the instance lock that processBytes also uses, and clearing
     * the singleton makes the next getInstance build a fresh instance.
     */
    public static synchronized void release() {
        if (!loadSoIsSuccess || mSoundBalance == null) {
            return;
        }
        synchronized (mSoundBalance) {
            mSoundBalance.release(mSoundBalance.soundBalanceInC);
            mSoundBalance.soundBalanceInC = 0;
        }
        mSoundBalance = null;
    }

    public synchronized byte[] processBytes(byte[] source) {
        if (!loadSoIsSuccess) {
            return source;
        }
        // Recreates the handle after a release by a caller that still holds this instance.
        if (soundBalanceInC == 0) {
            soundBalanceInC = init();
        }
        if (source == null) return null;
        int size = source.length;
        byte[] processedBytes = processBytes(soundBalanceInC, source, size);
        // A null result from native code falls back to the unprocessed input.
        if (processedBytes == null) return source;
        return processedBytes;
    }


    public final native void release(long addr);

    public final native long init();

    public final native byte[] processBytes(long addr, byte[] source, int size);

}
