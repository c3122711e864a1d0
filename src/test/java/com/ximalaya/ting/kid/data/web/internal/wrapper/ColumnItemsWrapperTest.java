package com.ximalaya.ting.kid.data.web.internal.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.column.Banners;
import com.ximalaya.ting.kid.domain.model.column.ColumnItem;

import org.junit.Test;

import java.util.List;

/**
 * The home page's columns: a column's mixed content list from the server becomes the album cards
 * and banner rows the home page shows, in the server's order.
 */
public class ColumnItemsWrapperTest {

    @Test
    public void mixedColumnBecomesAlbumsAndBanners() {
        ColumnItemsWrapper wrapper = ApiCallback.GSON.fromJson("{\"ret\":0,\"data\":{\"isLast\":false,"
                + "\"totalCount\":2,\"contentList\":["
                + "{\"type\":\"album\",\"album\":{\"albumId\":21,\"title\":\"西游记\",\"trackCount\":40,\"offset\":0}},"
                + "{\"type\":\"bigPic\",\"bigPicList\":[{\"action\":\"itingkid://wireless/web\",\"url\":\"a.png\"}]}]}}", ColumnItemsWrapper.class);
        List<ColumnItem> items = BaseWrapper.bulkConvert(wrapper.data.contentList);

        assertFalse(wrapper.data.isLast);
        assertEquals(2, items.size());
        Album album = (Album) items.get(0);
        assertEquals(21, album.getId());
        assertEquals("西游记", album.name);
        assertEquals(40, album.trackCount);
        Banners banners = (Banners) items.get(1);
        assertEquals(1, banners.banners.size());
        assertEquals("a.png", banners.banners.get(0).imageUrl);
        assertEquals("itingkid://wireless/web", banners.banners.get(0).action);
    }
}
