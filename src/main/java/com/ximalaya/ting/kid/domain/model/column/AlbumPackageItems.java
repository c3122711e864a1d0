/*
 * Paged list of albums with a display title. List, hasMore and nextOffset go to Items, and the
 * title is normalised here.
 */
package com.ximalaya.ting.kid.domain.model.column;

import android.text.TextUtils;

import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.common.Items;

import java.util.List;

public class AlbumPackageItems extends Items<Album> {

    /**
     * 列表标题
     */
    public String meaningTitle;

    public AlbumPackageItems(List<Album> list, String meaningTitle, boolean hasMore, long nextOffset) {
        super(list, hasMore, nextOffset);
        // A null or empty title, or the literal text "null", becomes an empty string, so
        // meaningTitle starts out non-null.
        this.meaningTitle = TextUtils.isEmpty(meaningTitle) || meaningTitle.equals("null") ?
                "" : meaningTitle;
    }
}
