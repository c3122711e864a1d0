/*
 * Provides the Parcelable.Creator that rebuilds a concrete XmTrack subclass from a parcel.
 */
package com.ximalaya.ting.kid.xmplayerservice.context;

import android.os.Parcelable;

import com.ximalaya.ting.kid.xmplayerservice.model.XmTrack;

public interface XmTrackCreatorProvider {

    Parcelable.Creator<? extends XmTrack> getTrackCreator();

}
