/*
 * Returns a list of priority and book-id pairs on success; on failure it hands back an integer
 * code and a message.
 */
package com.dravaren.vtloginsdk.login.callback;

import com.dravaren.vtloginsdk.login.entitys.PrioritySimBookEntity;

import java.util.List;

public interface PrioritySimBookTableCallback {
    void onGetPrioritySimBookTableSuccess(List<PrioritySimBookEntity> result);

    void onGetPrioritySimBookTableFailure(int code, String errMessage);
}
