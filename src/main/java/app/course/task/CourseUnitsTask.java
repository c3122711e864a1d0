/*
 * Fetches one page of course units for a resource: callers set the resource id and paging request
 * through chained setters, and doInBackground passes both to the content service.
 */
package app.course.task;

import app.content.task.ContentTask;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.course.CourseUnit;

public class CourseUnitsTask extends ContentTask<PagingData<CourseUnit>> {

    public ResId resId;
    /**
     * Defaults to a fresh request, so a task built without setPagingRequest still has one to send.
     */
    public PagingRequest pagingRequest = new PagingRequest();

    @Override
    public PagingData<CourseUnit> doInBackground() throws Throwable {
        return contentService.getCourseUnits(resId, pagingRequest);
    }

    /**
     * The copy holds the same ResId and PagingRequest objects, so changing the request on one task
     * changes it for the other.
     */
    public CourseUnitsTask copy() {
        return new CourseUnitsTask()
                .setResId(this.resId)
                .setPagingRequest(this.pagingRequest);
    }

    public CourseUnitsTask setPagingRequest(PagingRequest pagingRequest) {
        this.pagingRequest = pagingRequest;
        return this;
    }

    public CourseUnitsTask setResId(ResId resId) {
        this.resId = resId;
        return this;
    }
}
