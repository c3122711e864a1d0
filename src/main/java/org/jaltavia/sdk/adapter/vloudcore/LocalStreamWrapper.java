/*
 * Keeps one user's local streams in a BRTCVloudStreamWrapper and answers lookups by video stream
 * type, by VloudStream id, or by main or sub role. Big and Small types both map to the main
 * stream, and any other type maps to the sub stream. Each lookup returns the first match in
 * getAllStreams order. dispose unpublishes and releases every held VloudStream before clearing the
 * collection.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.util.Log;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.model.output.BRTCStream;
import org.jaltavia.webrtc.sdk.VloudClient;
import org.jaltavia.webrtc.sdk.VloudStream;

public class LocalStreamWrapper {
    private static final String TAG = "LocalStreamWrapper";
    private String localUserId;
    private final VloudClient vloudClient;

    /**
     * getMainBRTCVloudStream and getSubBRTCVloudStream return this when nothing matches, so those
     * two never return null, while the other lookups do.
     */
    private final BRTCVloudStream nullBRTCVloudStream = new BRTCVloudStream("null", "null");

    private BRTCVloudStreamWrapper localStreams;

    public LocalStreamWrapper(String localUserId, VloudClient vloudClient) {
        this.localUserId = localUserId;
        this.vloudClient = vloudClient;
        this.localStreams = new BRTCVloudStreamWrapper(this.localUserId);
    }

    /**
     * Returns false only for a null stream. Otherwise it returns true, even when release or
     * removeStream throws a RuntimeException, which is caught and printed. Audio and video are
     * disabled before unPublish, and release runs before the client drops the stream.
     */
    private boolean releaseLocalStream(VloudStream vloudStream, boolean needUnPublish) {
        Log.i(TAG, "Release local stream, do unpublish: " + needUnPublish);
        if (vloudStream == null) {
            return false;
        }
        if (needUnPublish) {
            vloudStream.enableAudio(false);
            vloudStream.enableVideo(false);
            vloudStream.unPublish();
        }
        try {
            vloudStream.release();
            // When vloudClient is null, the stream is released but not removed from any client.
            if (vloudClient != null) {
                vloudClient.removeStream(vloudStream);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return true;
    }

    public int addStream(String streamId, BRTCDef.BRTCVideoStreamType streamType) {
        return localStreams.addStream(localUserId, streamId, streamType);
    }

    /**
     * releaseLocalStream skips wrappers whose VloudStream is null, yet removeAll still drops them
     * along with the rest.
     */
    public void dispose() {
        for (BRTCVloudStream stream : localStreams.getAllStreams()) {
            releaseLocalStream(stream.getVloudStream(), true);
        }
        localStreams.removeAll();
    }

    /**
     * Example: BRTCVideoStreamTypeSmall sets mainStreamType, so the first stream with
     * isMainStream() wins. Any type other than Big or Small selects the first isSubStream() entry.
     * Returns null when nothing matches.
     */
    public BRTCStream getBRTCStream(BRTCDef.BRTCVideoStreamType streamType) {
        boolean mainStreamType = false;
        if (streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig || streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSmall) {
            mainStreamType = true;
        }
        for (BRTCVloudStream stream : localStreams.getAllStreams()) {
            if ((mainStreamType && stream.isMainStream())||(!mainStreamType && stream.isSubStream())) {
                return stream.getBRTCStream();
            }
        }
        return null;
    }

    public BRTCVloudStream getBRTCVloudStreamByStreamType(BRTCDef.BRTCVideoStreamType streamType) {
        boolean mainStreamType = false;
        if (streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig || streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSmall) {
            mainStreamType = true;
        }
        for (BRTCVloudStream stream : localStreams.getAllStreams()) {
            if ((mainStreamType && stream.isMainStream())||(!mainStreamType && stream.isSubStream())) {
                return stream;
            }
        }
        return null;
    }

    /**
     * Matches on stream id, ignoring case. A null argument or no match gives null.
     */
    public BRTCVloudStream getBRTCVloudStreamByVloudStream(VloudStream vloudStream) {
        if (vloudStream == null) {
            return null;
        }
        for (BRTCVloudStream stream : localStreams.getAllStreams()) {
            if (stream.getStreamId().equalsIgnoreCase(vloudStream.getStreamId())) {
                return stream;
            }
        }
        return null;
    }

    public BRTCVloudStream getMainBRTCVloudStream() {
        for (BRTCVloudStream stream : localStreams.getAllStreams()) {
            if (stream.isMainStream()) {
                return stream;
            }
        }
        return nullBRTCVloudStream;
    }

    public BRTCVloudStream getSubBRTCVloudStream() {
        for (BRTCVloudStream stream : localStreams.getAllStreams()) {
            if (stream.isSubStream()) {
                return stream;
            }
        }
        return nullBRTCVloudStream;
    }

    public VloudStream getVloudStream(BRTCDef.BRTCVideoStreamType streamType) {
        boolean mainStreamType = false;
        if (streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig || streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSmall) {
            mainStreamType = true;
        }
        for (BRTCVloudStream stream : localStreams.getAllStreams()) {
            if ((mainStreamType && stream.isMainStream())||(!mainStreamType && stream.isSubStream())) {
                return stream.getVloudStream();
            }
        }
        return null;
    }

    /**
     * Unlike getMainBRTCVloudStream, a main wrapper counts only when it already holds a non-null
     * VloudStream.
     */
    public boolean isMainStreamExist() {
        for (BRTCVloudStream brtcVloudStream : localStreams.getAllStreams()) {
            if (brtcVloudStream.isMainStream()) {
                if (brtcVloudStream.getVloudStream() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSubStreamExist() {
        for (BRTCVloudStream brtcVloudStream : localStreams.getAllStreams()) {
            if (brtcVloudStream.isSubStream()) {
                if (brtcVloudStream.getVloudStream() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The lookup gives null when no stream of that role exists, and that null is passed straight
     * to localStreams.removeStream.
     */
    public void removeStream(BRTCDef.BRTCVideoStreamType streamType) {
        BRTCVloudStream stream = getBRTCVloudStreamByStreamType(streamType);
        localStreams.removeStream(stream);
    }
}
