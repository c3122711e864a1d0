/*
 * Holds audio samples in one fixed short array that a writer appends to at mLength and a reader
 * consumes from mOffset, with every access guarded by mLock. Valid data lies between mOffset and
 * mLength. read hands back pooled buffers and pads them with zeros when data runs short.
 * writeSamples first slides unread data to the front, and if there is still not enough room it
 * blocks on mLock until space frees up. Each change calls notifyAll so the other side can check
 * again.
 */
package app.recorder;

import androidx.annotation.NonNull;

import app.util5.Logger2;

import java.nio.ShortBuffer;

/**
 * 固定容量的音频缓冲区，写满时等待消费或前移对齐
 */
public class AudioRingBuffer {

    public static AudioRingBuffer create() {
        // Capacity is four times the default block: 2048 << 2 gives 8192 samples.
        return new AudioRingBuffer(BufferPool.getDefaultSize() << 2);
    }

    public final Object mLock = new Object();
    public volatile int mLength;                                                            // 长度
    public volatile int mOffset;                                                            // 偏移
    public final int mSize;                                                                 // 容量
    public final short[] mShortData;                                                        // 数据
    /**
     * Only a writer woken from wait checks this flag; when it is set, that write is dropped and
     * the flag is cleared.
     */
    public boolean ignorePending = false;                                                   // 是否丢弃当前

    public AudioRingBuffer(int size) {
        this.mShortData = new short[size];
        this.mSize = size;
    }

    public int getCapacity() {
        return mShortData.length;
    }

    /**
     * 清空
     */
    public void clear() {
        synchronized (mLock) {
            mOffset = 0;
            mLength = 0;
            mLock.notifyAll();
        }
    }

    /**
     * 有效数据长度
     */
    public int available() {
        synchronized (mLock) {
            return mLength - mOffset;
        }
    }

    /**
     * 从池子读数据，不够补0
     *
     * @param dst 数据大小
     */
    public ShortBuffer read(int dst) {
        synchronized (mLock) {
            ShortBuffer buffer = BufferPool.acquire2048();
            // The buffer comes from BufferPool's 2048 pool with position 0 and limit dst, so dst
            // must be at most 2048, and the caller can return the buffer through
            // BufferPool.release.
            if (dst <= mLength - mOffset) {
                // 够
                System.arraycopy(mShortData, mOffset, buffer.array(), 0, dst);
                mOffset += dst;
            } else {
                // 不够补0
                System.arraycopy(mShortData, mOffset, buffer.array(), 0, mLength - mOffset);
                for (int i = 0; i < dst - (mLength - mOffset); i++) {
                    buffer.put((mLength - mOffset) + i, (short) 0);
                }

                mOffset = mLength;
            }

            buffer.limit(dst);
            mLock.notifyAll();

            // Once all data is consumed, both pointers go back to 0, so the next write starts at
            // the head of the array without a compact.
            if (mOffset == mLength) {
                // 重置指针
                mOffset = 0;
                mLength = 0;
            }

            return buffer;
        }
    }

    /**
     * 写入buffer中position到limit之间的数据
     */
    public void writeBuffer(ShortBuffer buffer) {
        writeSamples(buffer.array(), buffer.position(), buffer.limit());
    }

    /**
     * 写入数据，容量不够时等待消费
     */
    public final void writeSamples(short[] samples, int begin, int end) {
        // end is exclusive. The write either copies all of [begin, end) or, when ignorePending is
        // set or the thread is interrupted, drops all of it.
        synchronized (mLock) {
            int required = 0;
            // Free room counts only the space past mLength. Space already consumed before mOffset
            // is won back by compact, after which the loop checks again.
            while ((required = end - begin) > mSize - mLength) {
                // 当前容量不够
                if (mOffset != 0) {
                    // 有偏移，向前移动对齐
                    compact();
                } else {
                    // 容量不够，等待消费
                    try {
                        // This is woken by read, clear or another write, and the loop then checks
                        // free space again.
                        mLock.wait();
                        if (ignorePending) {
                            Logger2.log("ignore", "丢弃当前buf ：" + samples.length + " len:" + required);
                            ignorePending = false;
                            return;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt drops this write and keeps the thread's interrupt status.
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }

            System.arraycopy(samples, begin, mShortData, mLength, required);
            mLength += required;
            mLock.notifyAll();
        }
    }

    /**
     * 将未读数据移动到数组开头
     */
    public final void compact() {
        // Runs under mLock from writeSamples and moves the unread range to index 0 without
        // changing it; for example, offset 500 and length 3000 become offset 0 and length 2500.
        if (mLength - mOffset < 0) {
            return;
        }
        System.arraycopy(mShortData, mOffset, mShortData, 0, mLength - mOffset);
        mLength -= mOffset;
        mOffset = 0;
    }

    @Override
    @NonNull
    public String toString() {
        return "DataPool{" +
                "mLength=" + mLength +
                ", mOffset=" + mOffset +
                ", mSize=" + mSize +
                ", mShortData=" + mShortData.length +
                ", mLock=" + mLock +
                '}';
    }
}
