/*
 * Reuses ShortBuffers through three synchronized pools of 2048, 4096 and 8192 capacity, each
 * keeping up to ten idle buffers. The acquire methods take a pooled buffer or allocate a new one.
 * release sends a buffer back to the pool matching its capacity after clearing it, and ignores
 * null and the shared silence buffer.
 */
package app.recorder;

import androidx.core.util.Pools;

import app.util5.Logger2;

import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * ShortBuffer复用池
 */
public class BufferPool {
    public static final ShortBuffer silence;                                                // 静音buf

    public static final Pools.SynchronizedPool<ShortBuffer> pool2048 = new Pools.SynchronizedPool<>(10);
    public static final Pools.SynchronizedPool<ShortBuffer> pool4096 = new Pools.SynchronizedPool<>(10);
    public static final Pools.SynchronizedPool<ShortBuffer> pool8192 = new Pools.SynchronizedPool<>(10);

    static {
        // One shared all-zero block of the default size; release ignores it, so it is never put in
        // a pool.
        silence = ShortBuffer.allocate(512 * 4);
        Arrays.fill(silence.array(), (short) 0);
        silence.limit(512 * 4);
    }

    public static int getDefaultSize() {
        return 512 * 4;
    }

    public static ShortBuffer getSilenceBuffer() {
        return silence;
    }

    public static int allocCount = 0;
    public static ShortBuffer acquire2048() {
        ShortBuffer buffer = pool2048.acquire();
        if (buffer == null) {
            // Counts only new 2048 allocations, which shows how often that pool ran empty.
            allocCount++;
            Logger2.log("XmRecorder", "新建buf ，第i:" + allocCount);
        }
        return buffer == null ? ShortBuffer.allocate(2048) : buffer;
    }

    public static ShortBuffer acquire4096() {
        ShortBuffer buffer = pool4096.acquire();
        return buffer == null ? ShortBuffer.allocate(4096) : buffer;
    }

    public static ShortBuffer acquire8192() {
        ShortBuffer buffer = pool8192.acquire();
        return buffer == null ? ShortBuffer.allocate(8192) : buffer;
    }

    public static void release(ShortBuffer buffer) {
        if (buffer == null) {
            return;
        }
        if (buffer == silence) {
            return;
        }

        if (buffer.capacity() == 2048) {
            // clear resets position and limit so the next user gets a full buffer; if the pool is
            // already full, release returns false and the buffer is simply dropped.
            buffer.clear();
            try {
                pool2048.release(buffer);
            } catch (IllegalStateException e) {
                // 已在池中，忽略
            }

        } else if (buffer.capacity() == 4096) {
            buffer.clear();
            try {
                pool4096.release(buffer);
            } catch (IllegalStateException e) {
                // 已在池中，忽略
            }
        } else if (buffer.capacity() == 8192) {
            buffer.clear();
            try {
                pool8192.release(buffer);
            } catch (IllegalStateException e) {
                // 已在池中，忽略
            }

        } else {
            buffer.clear();
            // Any other capacity is rejected with an exception, after being cleared.
            throw new IllegalArgumentException("无法回收到缓冲池，不支持的buffer长度：" + buffer.capacity());
        }
    }
}
