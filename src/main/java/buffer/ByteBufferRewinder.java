package buffer;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import n2.e_2;

/**
 * Hands out the wrapped buffer with its position reset, so every reader starts at byte zero.
 */
public class ByteBufferRewinder implements e_2<ByteBuffer> {
    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    // Rewinds the buffer so it is read from the start again.
    @Override
    @NonNull
    public ByteBuffer a() {
        ((Buffer) this.buffer).position(0);
        // The same instance is returned each time, so all readers share one position and one
        // limit.
        return this.buffer;
    }

    @Override
    public void b() {
    }

    /**
     * Makes one rewinder per buffer; the buffer is stored by reference, not copied.
     */
    public static class Factory implements e_2.a_2<ByteBuffer> {
        @Override
        @NonNull
        public Class<ByteBuffer> a() {
            return ByteBuffer.class;
        }

        @Override
        @NonNull
        public e_2<ByteBuffer> b(ByteBuffer byteBuffer) {
            return new ByteBufferRewinder(byteBuffer);
        }
    }
}
