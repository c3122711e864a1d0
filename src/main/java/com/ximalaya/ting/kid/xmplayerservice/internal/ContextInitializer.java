package com.ximalaya.ting.kid.xmplayerservice.internal;

import android.content.Context;
import android.os.Parcelable;

import com.ximalaya.ting.kid.xmplayerservice.XmPlayerContextProvider;
import com.ximalaya.ting.kid.xmplayerservice.model.XmTrack;

/**
 * Holds the application's player context for the player process: XmTrack reads its track
 * creator from here when it is unparcelled.
 */
public class ContextInitializer {

    private static XmPlayerContextProvider contextProvider;

    public static void initialize(XmPlayerContextProvider provider, Context context) {
        contextProvider = provider;
    }

    public static Parcelable.Creator<? extends XmTrack> getCreator() {
        return contextProvider.getContext().getTrackCreatorFactory().getTrackCreator();
    }
}
