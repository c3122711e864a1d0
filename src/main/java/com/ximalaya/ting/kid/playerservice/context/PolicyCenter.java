package com.ximalaya.ting.kid.playerservice.context;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;

import app.patch.MediaPatch;

/**
 * Player supporter.
 *
 */
public interface PolicyCenter{

    /**
     * Resolve channel information of DataSources.
     *
     * @param dataSources DataSources
     * @return channel
     */
    @NonNull Channel resolve(@NonNull DataSources dataSources);

    /**
     * Decides for each patch whether it is played; unlike resolve, the argument carries no
     * nullness annotation.
     */
    boolean shouldPlayMediaPatch(MediaPatch mediaPatch);
}
