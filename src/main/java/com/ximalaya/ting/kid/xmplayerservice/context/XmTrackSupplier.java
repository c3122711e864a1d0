/*
 * Data source for tracks. getBundleSize and getDuration answer directly. Loading a bundle by
 * index, resolving a track's data-source string, the total bundle count and a track's bundle
 * position all report later through Callback, with either a result or an XmPlayerException.
 */
package com.ximalaya.ting.kid.xmplayerservice.context;

import com.ximalaya.ting.kid.xmplayerservice.model.XmPlayerException;
import com.ximalaya.ting.kid.xmplayerservice.model.XmTrack;

import java.util.List;

public interface XmTrackSupplier {

    interface Callback<T> {
        void onSuccess(T result);
        void onError(XmPlayerException error);
    }

    int getBundleSize();

    void loadBundle(XmTrack englishTrack, int index, Callback<List<? extends XmTrack>> cb);

    void getDataSource(XmTrack xmTrack, Callback<String> cb);

    void getTotalBundle(XmTrack englishTrack, Callback<Integer> cb);

    void getBundlePosition(XmTrack xmTrack, Callback<Integer> cb);

    long getDuration(XmTrack xmTrack);

}
