package com.ximalaya.ting.kid.data.web.internal.wrapper.recommend;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;

/**
 * Response of saving the child's school grade.
 */
public class UploadBabyGradeWrapper extends BaseWrapper<UploadBabyGradeWrapper.Data> {

    public static class Data {
        public Boolean success;
    }
}
