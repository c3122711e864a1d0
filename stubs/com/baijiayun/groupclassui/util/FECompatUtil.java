// Stands in for the group-class UI SDK's id helper for the other platforms' clients (its SDK is not
// served by any registry). The real form of a media id is the room engine's and nothing in the tree
// tells it, so this stand-in writes no id format of its own: a user's main media (source type
// Media) is known by the user's id, the one id the stand-in engine (LPPlayer) plays streams by, and
// the id is the same for every platform. Other source types have no known id here.
package com.baijiayun.groupclassui.util;

import com.baijiayun.livebase.context.LPConstants;

public class FECompatUtil {

    private FECompatUtil() {
    }

    /** The id of the given user's media of the given source type (LPConstants.MediaSourceType value). */
    public static String getMediaId(String userId, int mediaSourceType) {
        if (mediaSourceType == LPConstants.MediaSourceType.Media.getValue()) {
            return userId;
        }
        throw new UnsupportedOperationException("no media id form known for source type " + mediaSourceType);
    }

    /** The form of the media id that the other platforms' clients use: the same id here. */
    public static String getIOSMediaIdFromMediaId(String mediaId) {
        return mediaId;
    }
}
