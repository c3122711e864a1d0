/*
 * Mutable holder for an ISBN, an open id and a reason, reached only through getters and setters;
 * nothing is checked, so each may stay null.
 */
package com.dravaren.basesdk.service.basecloud.impl.body;

public class BookSaveReasonBody {

    private String isbn;
    private String openId;
    private String reason;

    public String getIsbn() {
        return isbn;
    }

    public String getOpenId() {
        return openId;
    }

    public String getReason() {
        return reason;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
