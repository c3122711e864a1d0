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
     * Walks one step at a time from the current position towards max; backward goes towards min.
     */
    public static IndexBuilder forwardIndex() {
        return new IndexBuilder(false);
    }

    /**
     * Walks a play order over min..max: reversed, shuffled and looping as set.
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
        if (ordered && shuffle) {
            // The current position stays first, so the media playing now is not played again.
            Random random = new Random();
            for (int i = count - 1; i > 0; i--) {
                int j = random.nextInt(i + 1);
                long t = order[i];
                order[i] = order[j];
                order[j] = t;
            }
            for (int i = 0; i < count; i++) {
                if (order[i] == current) {
                    order[i] = order[0];
                    order[0] = current;
                    break;
                }
            }
        }
        int pointer = 0;
        for (int i = 0; i < count; i++) {
            if (order[i] == current) {
                pointer = i;
                break;
            }
        }
        return new OrderIndex(order, pointer, current, ordered && loop);
    }

    /**
     * An index over a fixed order of positions; a fork copies the pointer and shares the order.
     */
    private static final class OrderIndex implements Index {
        private final long[] order;
        private int pointer;
        private long current;
        private final boolean loop;

        OrderIndex(long[] order, int pointer, long current, boolean loop) {
            this.order = order;
            this.pointer = pointer;
            this.current = current;
            this.loop = loop;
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
            int next = pointer + delta;
            if (loop && order.length > 0) {
                next = (next + order.length) % order.length;
            }
            return next;
        }

        @Override
        public long moveNext() throws IndexOutOfBoundsException {
            return moveTo(step(1));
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
            int next = step(1);
            return next >= 0 && next < order.length;
        }

        @Override
        public boolean canMoveForward() {
            return canMoveNext();
        }

        @Override
        public boolean canMoveBackward() {
            int next = step(-1);
            return next >= 0 && next < order.length;
        }

        @NonNull
        @Override
        public Index fork() {
            return new OrderIndex(order, pointer, current, loop);
        }
    }
}
