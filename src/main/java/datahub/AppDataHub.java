package datahub;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.course.CourseDetail;
import com.ximalaya.ting.kid.domain.model.course.CourseUnit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shares the study state of course records between the player and the course screens: the play
 * progress reported while a record plays, and the stars a quiz earned, keyed by ResId.
 */
public class AppDataHub {

    private static final AppDataHub INSTANCE = new AppDataHub();

    public static AppDataHub getInstance() {
        return INSTANCE;
    }

    public static class RecordState {
        public boolean selected;
        public boolean played;
        public boolean finished;
        public int percentage;
    }

    private final HashMap<ResId, RecordState> recordStates = new HashMap<>();
    private final HashMap<ResId, Integer> starCounts = new HashMap<>();
    private final MutableLiveData<HashMap<ResId, RecordState>> recordStatesData = new MutableLiveData<>();
    private final MutableLiveData<HashMap<ResId, Integer>> starCountsData = new MutableLiveData<>();
    private long courseId = -1;

    public LiveData<HashMap<ResId, RecordState>> getRecordStates() {
        return recordStatesData;
    }

    public LiveData<HashMap<ResId, RecordState>> getUnitRecordStates() {
        return recordStatesData;
    }

    public LiveData<HashMap<ResId, Integer>> getStarCounts() {
        return starCountsData;
    }

    public synchronized void reportProgress(ResId resId, int progress) {
        for (Map.Entry<ResId, RecordState> entry : recordStates.entrySet()) {
            RecordState other = copyOf(entry.getValue());
            other.selected = false;
            entry.setValue(other);
        }
        RecordState state = recordStates.get(resId);
        if (state == null) {
            state = new RecordState();
            recordStates.put(resId, state);
        }
        state.selected = true;
        state.played = true;
        state.percentage = progress;
        state.finished = state.finished || progress >= 100;
        recordStatesData.postValue(new HashMap<>(recordStates));
    }

    private static RecordState copyOf(RecordState source) {
        RecordState copy = new RecordState();
        copy.selected = source.selected;
        copy.played = source.played;
        copy.finished = source.finished;
        copy.percentage = source.percentage;
        return copy;
    }

    public synchronized void updateQuizStars(ResId quizId, int stars) {
        starCounts.put(quizId, stars);
        starCountsData.postValue(new HashMap<>(starCounts));
    }

    /**
     * A course other than the one shown before starts with no local state.
     */
    public synchronized void setCourseUnits(CourseDetail courseDetail, List<CourseUnit> courseUnits) {
        if (courseDetail != null && courseDetail.getId() != courseId) {
            courseId = courseDetail.getId();
            clear();
        }
    }

    /**
     * The screens reload the course from the server, which then holds the current state.
     */
    public synchronized void refresh() {
        clear();
    }

    private void clear() {
        recordStates.clear();
        starCounts.clear();
        recordStatesData.postValue(new HashMap<>(recordStates));
        starCountsData.postValue(new HashMap<>(starCounts));
    }
}
