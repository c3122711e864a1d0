/*
 * Shared cyclic index with loop and shuffle flags; every field is static, so INSTANCE and any
 * other instance read and write the same values.
 */
package bobo.card;

public final class LoopCounter {
    public static boolean looping;
    public static boolean isShuffling;
    public static int index;
    public static int size;
    public static final LoopCounter INSTANCE = new LoopCounter();

    /**
     * Wraps past the end: with size 3, index 2 becomes 3, which exceeds 2, so it resets to 0; with
     * size 0 or 1 a non-negative index always comes back as 0.
     */
    public static int advance() {
        index++;
        if (index > size - 1) {
            index = 0;
        }
        return index;
    }

    public final int getIndex() {
        return index;
    }

    public final boolean isShuffling() {
        return isShuffling;
    }

    public final boolean isLooping() {
        return looping;
    }

    public final int getSize() {
        return size;
    }

    public final void setIndex(int index) {
        LoopCounter.index = index;
    }

    public final void setShuffling(boolean shuffling) {
        LoopCounter.isShuffling = shuffling;
    }

    public final void setLooping(boolean looping) {
        LoopCounter.looping = looping;
    }

    public final void setSize(int size) {
        LoopCounter.size = size;
    }
}
