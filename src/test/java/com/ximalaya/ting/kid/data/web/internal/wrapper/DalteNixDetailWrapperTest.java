package com.ximalaya.ting.kid.data.web.internal.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail;

import org.junit.Test;

/**
 * Picture books: a book album's detail from the server becomes the detail the picture-book page
 * shows: its price, its books (each marked with the album's label) and what may be read free.
 */
public class DalteNixDetailWrapperTest {

    private static DalteNixDetail read(String price) {
        String json = "{\"ret\":0,\"data\":{\"albumId\":30,\"title\":\"小熊绘本\",\"vipType\":2,"
                + "\"hbType\":1,\"isFinished\":2,\"status\":1,\"labelType\":7,\"richIntro\":\"\","
                + "\"shareUrl\":\"\",\"shareMiniProgramPath\":\"\"," + price + "\"recordList\":["
                + "{\"albumId\":30,\"recordId\":301,\"recordTitle\":\"第一本\",\"freePages\":3,\"isTryOut\":true},"
                + "{\"albumId\":30,\"recordId\":302,\"recordTitle\":\"第二本\"}]}}";
        return ApiCallback.GSON.fromJson(json, DalteNixDetailWrapper.class).data.convert();
    }

    @Test
    public void paidBookSetWithTryOutBook() {
        DalteNixDetail book = read("\"price\":{\"rmbPrice\":2990,\"vipRmbPrice\":1990},");

        assertEquals("小熊绘本", book.getTitle());
        assertTrue(book.isPayable());
        assertFalse(book.isSingleBook());
        assertFalse(book.isSoldOut());
        assertEquals(29.9f, book.getAlbumPaymentInfo().getPrice(), 0.001f);
        assertTrue(book.getAlbumPaymentInfo().isFinished);
        assertEquals(2, book.getRecordList().size());
        assertEquals(7, book.getRecord(302).getLabelType());
        assertTrue(book.getRecord(301).isTryOut());
        assertEquals(3, book.getRecord(301).getFreePages());
        assertEquals("", book.getShortIntro());
        assertTrue(book.getTags().isEmpty());
    }

    @Test
    public void noPriceMeansNoPaymentInfo() {
        assertNull(read("").getAlbumPaymentInfo());
    }
}
