package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ximalaya.ting.kid.domain.model.course.CourseUnit;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.TingService;

/**
 * One unit of a course with its records: load() keeps the ids and asks the content service,
 * reload() asks again with the same ids. A unit id picks the unit; without one, the unit holding
 * the record is asked for.
 */
public class CourseUnitViewModel extends ViewModel {

    private final MutableLiveData<Resource<CourseUnit>> unitData = new MutableLiveData<>();

    private ContentService contentService;
    private long albumId;
    private long courseId;
    private long unitId;
    private long recordId;

    public LiveData<Resource<CourseUnit>> getUnitData() {
        return unitData;
    }

    public void load(ContentService contentService, long albumId, long courseId, long unitId, long recordId) {
        this.contentService = contentService;
        this.albumId = albumId;
        this.courseId = courseId;
        this.unitId = unitId;
        this.recordId = recordId;
        reload();
    }

    public void reload() {
        if (contentService == null) {
            return;
        }
        TingService.Callback2<CourseUnit> callback = new TingService.Callback2<CourseUnit>() {
            @Override
            public void doOnSuccess(CourseUnit unit) {
                unitData.postValue(new Resource<>(unit));
            }

            @Override
            public void doOnError(Throwable t) {
                unitData.postValue(new Resource<>(t));
            }
        };
        if (unitId > 0) {
            contentService.queryUnitDetail(albumId, courseId, unitId, callback);
        } else {
            contentService.queryUnitDetailByRecordId(courseId, recordId, callback);
        }
    }
}
