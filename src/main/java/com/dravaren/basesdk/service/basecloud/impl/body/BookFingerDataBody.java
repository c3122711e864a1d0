/*
 * Public book id and security id, set directly or by the two-argument constructor.
 */
package com.dravaren.basesdk.service.basecloud.impl.body;

public class BookFingerDataBody {
    public int bookId;
    public String securityId;

    public BookFingerDataBody() {
    }

    public BookFingerDataBody(int bookId, String securityId) {
        this.bookId = bookId;
        this.securityId = securityId;
    }
}
