/*
 * Request body carrying an open id and a book id.
 */
package com.dravaren.basesdk.network.entity;

/***
 * 课信息请求体
 */

public class BookResourceLibraryRepEntity {

    private int bookId;                                 //课标识
    private String openId;

    public BookResourceLibraryRepEntity() {
    }

    public BookResourceLibraryRepEntity(String openId, int bookId) {
        this.openId = openId;
        this.bookId = bookId;
    }

    /**
     * The accessors use the name baseBookId for the bookId field, and the two-argument constructor
     * takes openId first, then bookId.
     */
    public int getBaseBookId() {
        return bookId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setBaseBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
