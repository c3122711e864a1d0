package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.account.AgeGroup;

/**
 * Response holding one age group. A response without data gives null.
 */
public class AgeGroupInfoWrapper extends BaseWrapper<AgeGroupWrapper> implements Convertible<AgeGroup> {

    @Override
    public AgeGroup convert() {
        return data == null ? null : data.convert();
    }
}
