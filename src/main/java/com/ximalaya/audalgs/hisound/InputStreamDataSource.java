/*
 * Adapts an InputStream to the DataSource interface that Pipeline hands to the native side,
 * keeping its own count of consumed bytes as the current position. Reads pass straight through to
 * the stream. Seeking works only on streams that support mark/reset, by rewinding with reset() and
 * skipping forward. The length is never reported.
 */
package com.ximalaya.audalgs.hisound;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamDataSource implements DataSource {
    private static final String TAG = "InputStreamDataSource";
    private final InputStream mInputStream;

    private final boolean mMarkSupported;
    /**
     * Byte offset as this class counts it; every read and seek updates it, and seek returns it.
     */
    private long mCurrentPos;

    public InputStreamDataSource(InputStream stream) {
        if (stream == null) {
            // A null stream fails here, before any field is assigned.
            throw new NullPointerException();
        }
        mInputStream = stream;
        // Cached once; seek refuses to run and isSeekable reports false when the stream lacks mark
        // support.
        mMarkSupported = stream.markSupported();
        mCurrentPos = 0;
    }

    public int read(byte[] buffer) throws Exception {
        long readLength = 0;
        try {
            readLength = mInputStream.read(buffer);
            // Adds the bytes read. End of stream (-1) and a zero-length buffer add nothing.
            if (readLength > 0) {
                mCurrentPos += readLength;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;
        }
        // Returns the stream's count as is, so -1 still signals end of stream to the caller.
        return (int)readLength;
    }

    // whence: 0 = from start, 1 = relative to current position
    public long seek(int whence, long offset) throws Exception {
        if (!mMarkSupported) {
            throw new UnsupportedOperationException();
        }
        switch (whence) {
            // Rewinds with reset(), then skips forward to offset.
            case 0:
                try {
                    mInputStream.reset();
                    // The position becomes what skip really skipped, which can be less than offset
                    // if the stream ends first.
                    mCurrentPos = mInputStream.skip(offset);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                    throw e;
                }
                break;
            case 1:
                // Example: at 100 with offset -30, seekpos is 70, so the third branch rewinds and
                // skips 70; offset 0 matches neither branch and leaves the position unchanged.
                long seekpos = mCurrentPos + offset;
                if (seekpos > mCurrentPos) {
                    try {
                        // Forward moves skip only the distance from the current spot, not from the
                        // start.
                        long seekedPos = mInputStream.skip(offset);
                        mCurrentPos += seekedPos;
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage(), e);
                        throw e;
                    }
                } else if (seekpos < mCurrentPos) {
                    try {
                        mInputStream.reset();
                        mCurrentPos = mInputStream.skip(seekpos);
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage(), e);
                        throw e;
                    }
                }
                break;
            default:
                throw new UnsupportedOperationException();
        }
        return mCurrentPos;
    }

    /**
     * No length is known, which matches size() throwing.
     */
    public boolean isSized() {
        return false;
    }

    public long size() throws Exception {
        throw new UnsupportedOperationException();
    }

    public boolean isSeekable() {
        return mMarkSupported;
    }
}
