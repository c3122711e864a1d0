/*
 * Holds an ordered list of position and media pairs gathered by a builder. It sums their durations
 * through the media supplier that PlayerContextHolder returns.
 */
package app.playback;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.playerservice.model.Media;
import player2.PlayerContextHolder;

import java.util.ArrayList;
import java.util.List;

public class MediaPreview {

    /**
     * A shared preview with no nodes, so its size and totalDuration are both 0.
     */
    public static final MediaPreview EMPTY = new MediaPreview();

    public static PreviewBuilder builder() {
        return new PreviewBuilder();
    }

    public static final class PreviewBuilder {

        public List<PreviewNode> nodes = new ArrayList<>();

        public PreviewBuilder() {
        }

        public PreviewBuilder addNode(@IntRange(from = 0) long index, @NonNull Media media) {
            nodes.add(new PreviewNode(index, media));
            return this;
        }

        public MediaPreview build() {
            return new MediaPreview(this);
        }
    }

    public static class PreviewNode {

        public final long index;
        public final Media media;

        public PreviewNode(long index, Media media) {
            this.index = index;
            this.media = media;
        }

        @Override
        public String toString() {
            return "Node{index=" + index + ", media=" + media + '}';
        }
    }

    public final List<PreviewNode> nodes;

    public MediaPreview(PreviewBuilder builder) {
        // Takes the builder's own list, so nodes added to the builder after build also appear
        // here.
        this.nodes = builder.nodes;
    }

    public MediaPreview() {
        this.nodes = new ArrayList<>();
    }

    /**
     * i counts nodes in the order they were added; it is not the list position stored in the node.
     */
    public Media getMedia(int i) {
        return nodes.get(i).media;
    }

    public int size() {
        return nodes.size();
    }

    /**
     * Asks the supplier for each node's duration on every call. With no nodes the result is 0.
     */
    public long totalDuration() {
        long duration = 0;

        for (PreviewNode node : nodes) {
            duration += PlayerContextHolder.getMediaSupplier().getDuration(node.media);
        }

        return duration;
    }

    @Override
    public String toString() {
        return "MediaPreview{" + "nodes=" + nodes + '}';
    }
}
