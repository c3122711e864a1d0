/*
 * Loads one page of a user's courses; the user id, paging request and free flag are set through
 * chained setters, and all three go to the content service.
 */
package app.course.task;

import com.ximalaya.ting.kid.domain.model.account.UserId;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.course.UserCourse;

public class UserCoursesTask extends ContentTask<PagingData<UserCourse>> {

    public UserId userId;
    /**
     * A fresh request by default; getPagingRequest exposes this same object, so callers can change
     * it in place before the next run.
     */
    public PagingRequest pagingRequest = new PagingRequest();
    public boolean free;

    @Override
    public PagingData<UserCourse> doInBackground() throws Throwable {
        return contentService.getUserCourses(userId, pagingRequest, free);
    }

    public PagingRequest getPagingRequest() {
        return pagingRequest;
    }

    public UserCoursesTask setFree(boolean free) {
        this.free = free;
        return this;
    }

    public UserCoursesTask setPagingRequest(PagingRequest pagingRequest) {
        this.pagingRequest = pagingRequest;
        return this;
    }

    public UserCoursesTask setUserId(UserId userId) {
        this.userId = userId;
        return this;
    }
}
