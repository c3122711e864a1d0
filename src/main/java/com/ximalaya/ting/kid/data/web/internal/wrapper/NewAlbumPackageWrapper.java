/*
 * Holds one page of albums under a title, with two album lists that start as empty lists and two
 * end-of-list flags that start as true.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import java.util.Collections;
import java.util.List;

public class NewAlbumPackageWrapper extends BaseWrapper<NewAlbumPackageWrapper.Data> {

    public static class Data {

        public List<AlbumWrapper> albums = Collections.emptyList();

        public boolean isLast = true;

        public String meaningTitle;

        public List<AlbumWrapper> albumVoList = Collections.emptyList();

        public boolean last = true;
    }
}
