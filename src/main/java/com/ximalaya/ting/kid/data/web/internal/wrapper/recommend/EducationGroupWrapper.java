/*
 * Conversion sits on the nested Data class and returns the groups list itself. Before returning,
 * it replaces any null content list with an empty one, which changes the group objects in place. A
 * null groups list gives an empty list.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.recommend;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.column.EducationGroup;

import java.util.Collections;
import java.util.List;

public class EducationGroupWrapper extends BaseWrapper<EducationGroupWrapper.Data> {
    public static class Data implements Convertible<List<EducationGroup>> {
        public List<EducationGroup> groups;

        @Override
        public List<EducationGroup> convert() {
            if (groups == null) {
                return Collections.emptyList();
            }

            // Because this changes the groups in place, later readers of the same objects also see
            // empty content instead of null.
            for (EducationGroup group : groups) {
                if (group.content == null) {
                    group.content = Collections.emptyList();
                }
            }

            return groups;
        }
    }
}
