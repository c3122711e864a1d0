/*
 * Loads the quiz answers a user has for a resource; both ids are set through chained setters and
 * forwarded to the content service in doInBackground.
 */
package app.course.task;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.account.UserId;
import com.ximalaya.ting.kid.domain.model.course.Quiz;

public class QuizAnswersTask extends ContentTask<Quiz.Answers> {

    public ResId resId;
    public UserId userId;

    @Override
    public Quiz.Answers doInBackground() throws Throwable {
        return contentService.getAnswers(resId, userId);
    }

    public QuizAnswersTask setResId(ResId resId) {
        this.resId = resId;
        return this;
    }

    public QuizAnswersTask setUserId(UserId userId) {
        this.userId = userId;
        return this;
    }
}
