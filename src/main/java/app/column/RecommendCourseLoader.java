/*
 * Feeds a load-more list of recommended course items from one of two sources, chosen at
 * construction by courseTabEnabled. The plain path sends the category, content and group ids with
 * the paging window to the recommend-page call and hands each page straight on. The course-tab
 * path resolves and caches the user and age group, fetches pages of courses, and gathers them into
 * a single row item. That item is reported only once, and later pages grow the same item.
 */
package app.column;

import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.AgeGroup;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.account.UserId;
import com.ximalaya.ting.kid.domain.model.column.RecommendCData;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.course.Course;
import com.ximalaya.ting.kid.domain.model.course.CourseTab;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.widget.loadmore.LoadMoreManager;

import params.ProgressParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendCourseLoader extends LoadMoreManager<RecommendCItem> {

    public final ContentService contentService;
    public final int categoryId;
    public final long contentId;
    public final long groupId;
    public final boolean courseTabEnabled;

    /**
     * These start null and are filled on the first course-tab load, then reused for later pages.
     */
    public UserId userId;
    public AgeGroup ageGroup;
    public RecommendCItem recommendItem;

    public RecommendCourseLoader(ContentService contentService, int categoryId, long contentId, long groupId, boolean courseTabEnabled) {
        this.contentService = contentService;
        this.categoryId = categoryId;
        this.contentId = contentId;
        this.groupId = groupId;
        this.courseTabEnabled = courseTabEnabled;
    }

    @Override
    public void doLoad(int offset, int count) {
        if (courseTabEnabled) {
            loadCourseTab(offset, count);
        } else {
            loadRecommendPage(offset, count);
        }
    }

    public final void loadRecommendPage(int offset, int count) {
        ProgressParams params = new ProgressParams(categoryId, contentId, groupId, offset, count);
        contentService.getRecommendCoursePageContent(params, new TingService.CallbackAdapter<RecommendCData>() {
            @Override
            public void doOnSuccess(RecommendCData responseData) {
                // Paging also stops on an empty page, even if hasMore is still true.
                if (responseData.getData().items.size() == 0 || !responseData.getData().hasMore) {
                    setHasMore(false);
                }
                onLoadSuccess(responseData.getData().items);
            }

            @Override
            public void doOnError(Throwable t) {
                onLoadError(t);
            }
        });
    }

    public final void loadCourseTab(int offset, int count) {
        if (userId == null) {
            AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
            Account currentAccount = accountService.getCurrentAccount();
            Child selectedChild = accountService.getSelectedChild();
            // Both an account and a selected child are needed. Otherwise userId stays null, the
            // request is sent with null, and the lookup is retried on the next page.
            userId = currentAccount != null && selectedChild != null
                    ? new UserId(currentAccount.getId(), selectedChild.getId())
                    : null;
        }
        if (ageGroup == null) {
            Child selectedChild = TingApplication.getInstance().getServiceManager().getAccountService().getSelectedChild();
            // Prefers the selected child's age group and otherwise reads the stored stage value.
            // If that is also absent, ageGroup remains null and is looked up again next time.
            ageGroup = selectedChild != null
                    ? selectedChild.getAgeGroup()
                    : (AgeGroup) TingApplication.getInstance().getDataStoreCompat().get("stage");
        }
        PagingRequest pagingRequest = new PagingRequest(offset, count);
        contentService.getCourseTab(userId, ageGroup, pagingRequest, new TingService.CallbackAdapter<CourseTab>() {

            @Override
            public void doOnSuccess(CourseTab courseTab) {
                List<Course> courses = courseTab.getRecommendList().getData();
                if (courses.isEmpty() || !courseTab.getRecommendList().getPagingInfo().hasNext()) {
                    setHasMore(false);
                }
                addCourses(courses);
            }

            @Override
            public void doOnError(Throwable t) {
                onLoadError(t);
            }
        });
    }

    public final void addCourses(List<Course> courses) {
        // Whether this is the first page is recorded before the item is created, because that
        // check decides what onLoadSuccess receives.
        boolean isInit = recommendItem == null;
        if (recommendItem == null) {
            recommendItem = new RecommendCItem();
            recommendItem.setItemType(19);
            recommendItem.setCourseList(new ArrayList<Course>());
        }
        recommendItem.getCourseList().addAll(courses);
        // Only the first page reports the one-element list; later pages append into the existing
        // item and pass null. Example: a first page of 10 courses yields [item with 10]; a second
        // page of 10 adds no row, but the item now holds 20.
        onLoadSuccess(isInit ? Collections.singletonList(recommendItem) : null);
    }
}
