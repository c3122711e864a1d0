package app.playback.index;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.playerservice.internal.camera.index.Index;

import java.util.Random;

/**
 * Builds the indexes the list cameras walk with. Positions run from min to max, both included.
 */
public class IndexBuilder {

    public long min;
    public long max;
    public long current;
    public boolean shuffle;
    public boolean loop;
    public boolean reverse;
    public final boolean ordered;

    private IndexBuilder(boolean ordered) {
        this.ordered = ordered;
    }

    /**
     * Play mode 2's index: moving next or forward picks a random other position; backward steps
     * towards min.
     */
    public static IndexBuilder forwardIndex() {
        return new IndexBuilder(false);
    }

    /**
     * Walks a play order over min..max: reversed and looping as set; with shuffle set (play mode
     * 1) moving next stays on the current position.
     */
    public static IndexBuilder orderedIndex() {
        return new IndexBuilder(true);
    }

    public IndexBuilder min(long min) {
        this.min = min;
        return this;
    }

    public IndexBuilder max(long max) {
        this.max = max;
        return this;
    }

    public IndexBuilder current(long current) {
        this.current = current;
        return this;
    }

    public IndexBuilder shuffle(boolean shuffle) {
        this.shuffle = shuffle;
        return this;
    }

    public IndexBuilder loop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public IndexBuilder reverse(boolean reverse) {
        this.reverse = reverse;
        return this;
    }

    public Index build() {
        int count = (int) Math.max(0, max - min + 1);
        long[] order = new long[count];
        for (int i = 0; i < count; i++) {
            order[i] = ordered && reverse ? max - i : min + i;
        }
        int pointer = 0;
        for (int i = 0; i < count; i++) {
            if (order[i] == current) {
                pointer = i;
                break;
            }
        }
        // The ordered camera's flag is play mode 1, which the pages treat as the single-track loop
        // (they never skip "next" in it and replay the current media when it ends): moving next
        // stays. The forward index is play mode 2, random: next and forward pick any other position.
        return new OrderIndex(order, pointer, current, ordered && loop, ordered && shuffle, !ordered);
    }

    /**
     * An index over a fixed order of positions; a fork copies the pointer and shares the order.
     */
    private static final class OrderIndex implements Index {
        private final long[] order;
        private int pointer;
        private long current;
        private final boolean loop;
        private final boolean repeat;
        private final boolean random;

        OrderIndex(long[] order, int pointer, long current, boolean loop, boolean repeat, boolean random) {
            this.order = order;
            this.pointer = pointer;
            this.current = current;
            this.loop = loop;
            this.repeat = repeat;
            this.random = random;
        }

        @Override
        public long getCurrent() {
            return current;
        }

        private long moveTo(int next) {
            if (next < 0 || next >= order.length) {
                throw new IndexOutOfBoundsException("index " + next + " of " + order.length);
            }
            pointer = next;
            current = order[pointer];
            return current;
        }

        private int step(int delta) {
            if (random && delta > 0 && order.length > 1) {
                return (pointer + 1 + new Random().nextInt(order.length - 1)) % order.length;
            }
            int next = pointer + delta;
            if (loop && order.length > 0) {
                next = (next + order.length) % order.length;
            }
            return next;
        }

        @Override
        public long moveNext() throws IndexOutOfBoundsException {
            return moveTo(step(repeat ? 0 : 1));
        }

        @Override
        public long moveForward() throws IndexOutOfBoundsException {
            return moveTo(step(1));
        }

        @Override
        public long moveBackward() throws IndexOutOfBoundsException {
            return moveTo(step(-1));
        }

        @Override
        public boolean canMoveNext() {
            int next = step(repeat ? 0 : 1);
            return next >= 0 && next < order.length;
        }

        @Override
        public boolean canMoveForward() {
            int next = step(1);
            return next >= 0 && next < order.length;
        }

        @Override
        public boolean canMoveBackward() {
            int next = step(-1);
            return next >= 0 && next < order.length;
        }

        @NonNull
        @Override
        public Index fork() {
            return new OrderIndex(order, pointer, current, loop, repeat, random);
        }
    }
}
