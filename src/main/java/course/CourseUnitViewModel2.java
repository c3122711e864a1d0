package course;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ximalaya.ting.kid.domain.model.course.CourseUnit;
import com.ximalaya.ting.kid.pageload.PageLoadManager;

import java.util.List;

import app.preload.CourseUnitsCacheLoader;
import mvvm.Resource2;
import pageload.loaders.CourseUnitLoadManager;

/**
 * The units of one course, page by page through CourseUnitLoadManager: loadMore() loads the first
 * page and then the following ones, refresh() the earlier ones, and every load publishes the whole
 * list gathered so far. reset() starts over with a new loader.
 */
public class CourseUnitViewModel2 extends ViewModel {

    private static final int PAGE_SIZE = 20;

    private final MutableLiveData<Resource2<List<CourseUnit>>> courseUnits = new MutableLiveData<>();

    private final PageLoadManager.Callback<CourseUnit> pageCallback = new PageLoadManager.Callback<CourseUnit>() {
        @Override
        public void onSuccess(List<CourseUnit> data) {
            courseUnits.postValue(new Resource2<List<CourseUnit>>().success(data));
        }

        @Override
        public void onError(Throwable error) {
            courseUnits.postValue(new Resource2<List<CourseUnit>>().error(error));
        }
    };

    private long albumId;
    private long courseId;
    private CourseUnitLoadManager pageLoader;

    public void setCourse(long albumId, long courseId) {
        this.albumId = albumId;
        this.courseId = courseId;
    }

    public LiveData<Resource2<List<CourseUnit>>> getCourseUnits() {
        return courseUnits;
    }

    public void reset() {
        if (pageLoader != null) {
            pageLoader.setCallback(null);
        }
        pageLoader = new CourseUnitLoadManager(new CourseUnitsCacheLoader(), albumId, courseId, PAGE_SIZE);
        pageLoader.setCallback(pageCallback);
    }

    public void loadMore() {
        if (!pageLoader.initialized) {
            pageLoader.initPage(1);
        } else {
            pageLoader.loadNextPage();
        }
    }

    public void refresh() {
        pageLoader.loadPreviousPage();
    }

    public boolean hasMore() {
        return pageLoader.hasNextPage();
    }

    public boolean hasPrevious() {
        return pageLoader.hasPreviousPage();
    }

    /** The page the next loadMore() asks for. */
    public int getCurrentPage() {
        return pageLoader.getNextPage();
    }
}
