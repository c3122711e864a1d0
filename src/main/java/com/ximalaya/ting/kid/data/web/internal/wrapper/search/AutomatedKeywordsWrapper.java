/*
 * Response wrapper for keyword suggestions. Each Mix entry converts to an AutomatedKeyword only
 * when its type is album. Every other type converts to null, so code that converts the whole list
 * must expect null entries.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.search;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.search.AutomatedKeyword;

import java.util.List;

public class AutomatedKeywordsWrapper extends BaseWrapper<AutomatedKeywordsWrapper.Data> {

    public static class Data {
        public List<Mix> associativeWordList;
    }

    public static class Mix implements Convertible<AutomatedKeyword> {

        public String type;
        public AlbumItem album;

        @Override
        public AutomatedKeyword convert() {
            if ("album".equals(type)) {
                // The keyword takes the album's id and title, with a fixed third argument of 1.
                return new AutomatedKeyword(album.albumId, album.title, 1);
            } else {
                // Any other type, including a null type, lands here, because equals is called on
                // the literal.
                return null;
            }
        }
    }

    public static class AlbumItem {
        public long albumId;
        public String title;
    }
}
