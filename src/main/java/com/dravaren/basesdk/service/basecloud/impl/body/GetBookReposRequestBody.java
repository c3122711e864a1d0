/*
 * Public open id and book id; unset fields stay null and 0.
 */
package com.dravaren.basesdk.service.basecloud.impl.body;

public class GetBookReposRequestBody {
    public String openId;
    public int bookId;
}
