/*
 * Loads the quiz for one resource id, set through setResId, from the content service.
 */
package app.course.task;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.course.Quiz;

public class QuizTask extends ContentTask<Quiz> {

    public ResId resId;

    @Override
    public Quiz doInBackground() throws Throwable {
        return contentService.getQuiz(resId);
    }

    public QuizTask setResId(ResId resId) {
        this.resId = resId;
        return this;
    }
}
