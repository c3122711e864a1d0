/*
 * Fetches one page of age-grouped list views for a category: callers fill the fields through the
 * setters, then doInBackground hands them to the content service in the order category, info, age
 * group, page index, sort order.
 */
package app.content.task;

import com.ximalaya.ting.kid.domain.model.BoboInfo;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;

import java.util.List;

public class AgePageViewTask extends ContentTask<List<AgePageView>> {

    public String ageGroup;
    public String categoryId;
    public String orderBy;
    public int pageIndex;
    public BoboInfo boboInfo;

    @Override
    public List<AgePageView> doInBackground() throws Throwable {
        // categoryId, ageGroup and orderBy are all String, so swapping any two of these arguments
        // still compiles and silently sends the wrong value.
        return contentService.getAgePageViewList(categoryId, boboInfo,ageGroup,
                pageIndex,
                orderBy);

    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setBoboInfo(BoboInfo boboInfo) {
        this.boboInfo = boboInfo;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
