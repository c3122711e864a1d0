/*
 * Checked exception for a missing data source that carries two public flags, isUrlEmpty and
 * isAlbum, set through its constructors.
 */
package com.ximalaya.ting.kid.xmplayeradapter.exception;

import androidx.annotation.Keep;

@Keep
public class DataSourceNotFoundException extends Exception {
    public boolean isUrlEmpty;
    public boolean isAlbum;

    /**
     * isAlbum keeps its default of false here.
     */
    public DataSourceNotFoundException(boolean isUrlEmpty) {
        this.isUrlEmpty = isUrlEmpty;
    }

    public DataSourceNotFoundException(boolean isUrlEmpty, boolean isAlbum) {
        this.isUrlEmpty = isUrlEmpty;
        this.isAlbum = isAlbum;
    }
}
