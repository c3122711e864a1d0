package com.ximalaya.ting.kid.playerservice.context;

import androidx.annotation.NonNull;

/**
 * Rewrites a media URL before it is handed to the player.
 */
public interface DataSourceTransformer {

    /**
     * re-write dataSource.
     *
     * @param url original dataSource
     * @return re-wrote dataSource
     */
    String transform(@NonNull String url);

}
