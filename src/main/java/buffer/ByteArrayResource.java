package buffer;

import androidx.annotation.NonNull;

import j3.j_2;

import p2.v_2;

/**
 * Size is reported as the array length, so a 1024-byte array counts as 1024.
 */
public class ByteArrayResource implements v_2<byte[]> {
    public final byte[] data;

    public ByteArrayResource(byte[] bArr) {
        this.data = j_2.d(bArr);
    }

    @Override
    @NonNull
    public Class<byte[]> b() {
        return byte[].class;
    }

    @Override
    @NonNull
    public byte[] get() {
        return this.data;
    }

    @Override
    public int getSize() {
        return this.data.length;
    }

    /**
     * Recycling does nothing; the array stays reachable through get().
     */
    @Override
    public void recycle() {
    }
}
