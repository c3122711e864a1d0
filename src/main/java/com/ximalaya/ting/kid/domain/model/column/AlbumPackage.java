/*
 * Named column entry that groups albums. The constructor wraps the given list in an unmodifiable
 * view, and a null list makes it throw NullPointerException.
 */
package com.ximalaya.ting.kid.domain.model.column;

import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.common.Name;

import java.util.Collections;
import java.util.List;

public class AlbumPackage extends Name implements ColumnItem {

    public final List<Album> albums;

    public AlbumPackage(long id, String name, List<Album> albums) {
        super(id, name);
        // The wrapper is a view, not a copy, so later changes to the caller's list still show
        // through.
        this.albums = Collections.unmodifiableList(albums);
    }
}
