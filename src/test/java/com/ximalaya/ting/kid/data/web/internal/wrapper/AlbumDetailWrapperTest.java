package com.ximalaya.ting.kid.data.web.internal.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;

import org.junit.Test;

/**
 * The album page's data: the server's album JSON, read by Gson into AlbumDetailWrapper as the web
 * service does, becomes the AlbumDetail that the album screens show.
 */
public class AlbumDetailWrapperTest {

    private static AlbumDetail read(String json) {
        return new Gson().fromJson(json, AlbumDetailWrapper.class).convert();
    }

    @Test
    public void paidFinishedAlbumWithPunchAndTicket() {
        AlbumDetail album = read("{\"albumId\":12,\"title\":\"三只小猪\",\"isFinished\":2,\"signType\":1,"
                + "\"signAlbumActivityId\":5,\"newPayType\":2,\"trackCount\":30,"
                + "\"price\":{\"rmbPrice\":1990,\"vipRmbPrice\":1490},"
                + "\"tagList\":[{\"id\":3,\"name\":\"童话\"}],"
                + "\"mAlbumShareActivityVo\":{\"content\":\"送好友\",\"labelType\":1}}");

        assertEquals(12, album.getId());
        assertEquals("三只小猪", album.name);
        assertEquals(30, album.trackCount);
        assertTrue(album.isFinished);
        assertTrue(album.isPayable());
        assertFalse(album.isFree());
        assertEquals(19.9f, album.albumPaymentInfo.getPrice(), 0.001f);
        assertEquals(5.0f, album.albumPaymentInfo.getDiscount(), 0.001f);
        assertTrue(album.albumPaymentInfo.isFinished);
        assertTrue(album.isPunchEnabled);
        assertTrue(album.shouldShowPunchEntrance);
        assertEquals(1, album.tags.size());
        assertEquals("童话", album.tags.get(0).name);
        assertEquals("送好友", album.ticketContent);
        assertEquals("", album.ticketLinkUrl);
        assertFalse(album.isPurchased);
    }

    @Test
    public void freeAlbumWithoutPriceOrActivity() {
        AlbumDetail album = read("{\"albumId\":7,\"isFinished\":1,\"signType\":1,\"newPayType\":0}");

        assertTrue(album.isFree());
        assertFalse(album.isFinished);
        assertNull(album.albumPaymentInfo);
        assertTrue(album.isPunchEnabled);
        assertFalse(album.shouldShowPunchEntrance);
        assertNull(album.ticketLinkUrl);
    }
}
