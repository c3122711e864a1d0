/*
 * Wraps a grades-and-terms response. Conversion sits on the nested Data class rather than on the
 * wrapper. It replaces either null list with an empty one, so AllTextBookGradeAndTerm never
 * receives null.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.recommend;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.column.AllTextBookGradeAndTerm;
import com.ximalaya.ting.kid.domain.model.column.TextBookGrade;
import com.ximalaya.ting.kid.domain.model.column.TextBookTerm;

import java.util.Collections;
import java.util.List;

public class AllGradeAndSemestersWrapper extends BaseWrapper<AllGradeAndSemestersWrapper.Data> {
    public static class Data implements Convertible<AllTextBookGradeAndTerm> {
        public List<TextBookTerm> terms;
        public List<TextBookGrade> grades;

        @Override
        public AllTextBookGradeAndTerm convert() {
            // Arguments go terms first, then grades, matching the constructor's order.
            return new AllTextBookGradeAndTerm(terms==null?
                    Collections.<TextBookTerm>emptyList():terms,grades == null? Collections.<TextBookGrade>emptyList(): grades);
        }
    }
}
