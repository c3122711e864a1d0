package com.ximalaya.ting.kid.data.web.internal.wrapper;

import java.util.List;

/**
 * Response listing every age group.
 */
public class AgeGroupsWrapper extends BaseWrapper<AgeGroupsWrapper.Data> {

    public static class Data {
        public List<AgeGroupWrapper> ageGroupList;
    }
}
