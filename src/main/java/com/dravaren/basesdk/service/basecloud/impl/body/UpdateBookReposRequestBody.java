/*
 * Public open id, book id and repository id; unset fields stay null or 0.
 */
package com.dravaren.basesdk.service.basecloud.impl.body;

public class UpdateBookReposRequestBody {
    public String openId;
    public int bookId;
    public int repoId;
}
