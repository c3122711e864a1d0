package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.column.AlbumPackage;

import java.util.List;

/**
 * A theme entry of a column: a named package of albums.
 */
public class AlbumPackageWrapper implements Convertible<AlbumPackage> {
    public long id;
    public String name;
    public List<AlbumWrapper> albums;

    @Override
    public AlbumPackage convert() {
        return new AlbumPackage(id, name, BaseWrapper.bulkConvert(albums));
    }
}
