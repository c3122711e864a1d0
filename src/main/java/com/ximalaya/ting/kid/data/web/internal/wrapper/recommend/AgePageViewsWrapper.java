/*
 * Chooses which age page views to return. When gradeChannelInfo exists and has at least one page,
 * it alone is returned as a one-element list. Otherwise the ageView list is returned, or an empty
 * list when that is null.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.recommend;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import util.ListUtils;

import java.util.Collections;
import java.util.List;

public class AgePageViewsWrapper extends BaseWrapper<AgePageViewsWrapper.Data> implements Convertible<List<AgePageView>> {

    @Override
    public List<AgePageView> convert() {
        AgePageView gradeChannelInfo = data.gradeChannelInfo;
        if (gradeChannelInfo != null) {
            if (!ListUtils.INSTANCE.isNullOrEmpty(gradeChannelInfo.getPages())){
                // SingletonLists returns a raw List here, so the element type is not checked by
                // the compiler.
                return SingletonLists.singletonList(gradeChannelInfo);
            }
        }
        return data.ageView == null ? Collections.<AgePageView>emptyList() : data.ageView;
    }

    public static class Data {
        List<AgePageView> ageView;
        AgePageView gradeChannelInfo;
    }
}
