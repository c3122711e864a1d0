/*
 * Holds one page of course units together with its paging counters.
 */
package com.ximalaya.ting.kid.domain.model.course;

import java.util.List;

public class CourseUnitList {

    public int pageSize;

    public int currentPage;

    public int totalSize;

    public List<CourseUnit> dataList;

}
