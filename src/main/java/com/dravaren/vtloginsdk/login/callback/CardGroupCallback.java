/*
 * Reports the outcome of a card group request: either the fetched list of card groups, or an
 * integer code with an error message.
 */
package com.dravaren.vtloginsdk.login.callback;

import com.dravaren.vtloginsdk.login.entitys.CardGroupEntity;

import java.util.List;

public interface CardGroupCallback {
    void onGetCardGroupSuccess(List<CardGroupEntity> cardGroupList);

    void onGetCardGroupFailure(int code, String errMessage);
}
