/*
 * Holds a set of media patches and picks the next one to use. Patches enter through add, which
 * checks the patch and its data source, or through the copy constructor and merge, which take
 * another collection's patches without those checks. Each finder considers only patches not yet
 * scheduled, so a caller that marks the returned patch as scheduled gets the next candidate on the
 * following call. The flag is only stored and returned.
 */
package app.patch;

import androidx.annotation.Nullable;

import app.util2.Preconditions;

import java.util.HashSet;
import java.util.Set;

public class MediaPatchCollection {

    /**
     * A HashSet keeps no order, so when several unscheduled patches match, which one a finder
     * returns is not fixed.
     */
    public Set<MediaPatch> patches;
    public boolean flag = false;

    public MediaPatchCollection() {
        this(null);
    }

    /**
     * Copies references only: the new set is separate, but it holds the same patch objects, so
     * scheduling a patch in one collection shows in the other.
     */
    public MediaPatchCollection(@Nullable MediaPatchCollection mediaPatchCollection) {
        patches = new HashSet<>();
        if (mediaPatchCollection != null) {
            patches.addAll(mediaPatchCollection.patches);
        }
    }

    public void add(MediaPatch patch) {
        Preconditions.checkNotNull(patch);
        Preconditions.checkNotEmpty(patch.getDataSource());
        patches.add(patch);
    }

    public void merge(MediaPatchCollection mediaPatchCollection) {
        if (mediaPatchCollection != null) {
            patches.addAll(mediaPatchCollection.patches);
        }
    }

    public Set<MediaPatch> getPatches() {
        return patches;
    }

    /**
     * Uses isInstance, so subclasses match too. For example, findSimplePatch can return a
     * BoboPatch, MarketingPatch or ExtendedPatch. Returns null when nothing matches.
     */
    public final MediaPatch findPatch(Class cls) {
        MediaPatch mediaPatch = null;
        for (MediaPatch patch : patches) {
            if (!patch.isScheduled() && cls.isInstance(patch)) {
                mediaPatch = patch;
                break;
            }
        }
        return mediaPatch;
    }

    /**
     * Picks the OrderedPatch with the smallest priority number. With priorities 3, 1 and 2, it
     * returns the one with 1. Only a strictly smaller value replaces the current pick, so on a tie
     * the first patch met in set order wins. Returns null when there is none.
     */
    public MediaPatch findLowestPriority() {
        OrderedPatch orderedPatch = null;
        for (MediaPatch patch : patches) {
            if (!patch.isScheduled() && patch instanceof OrderedPatch) {
                if (orderedPatch == null || (orderedPatch.getPriority() > ((OrderedPatch) patch).getPriority())) {
                    orderedPatch = (OrderedPatch) patch;
                }
            }
        }

        return orderedPatch;
    }

    public MediaPatch findDefaultPatch() {
        return findPatch(DefaultPatch.class);
    }

    public MediaPatch findExtendedPatch() {
        return findPatch(ExtendedPatch.class);
    }

    public MediaPatch findMarketingPatch() {
        return findPatch(MarketingPatch.class);
    }

    public MediaPatch findBoboPatch() {
        return findPatch(BoboPatch.class);
    }

    public MediaPatch findSimplePatch() {
        return findPatch(SimplePatch.class);
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
