/*
 * Submits a user's answers for one quiz of a resource and returns the answers the content service
 * sends back; resource, user, index and answer list are set through the chained setters before
 * running.
 */
package app.course.task;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.account.UserId;
import com.ximalaya.ting.kid.domain.model.course.Quiz;

import java.util.List;

public class PostAnswersTask extends ContentTask<Quiz.Answers> {

    public ResId resId;
    public UserId userId;
    /**
     * Passed unchanged to the service; it stays 0 when setIndex is never called.
     */
    public int index;
    public List<Quiz.Answers.Answer> answers;

    @Override
    public Quiz.Answers doInBackground() throws Throwable {
        return contentService.postAnswers(resId,userId,index, answers);
    }

    public PostAnswersTask setAnswers(List<Quiz.Answers.Answer> answers) {
        this.answers = answers;
        return this;
    }

    public PostAnswersTask setResId(ResId resId) {
        this.resId = resId;
        return this;
    }

    public PostAnswersTask setIndex(int index) {
        this.index = index;
        return this;
    }

    public PostAnswersTask setUserId(UserId userId) {
        this.userId = userId;
        return this;
    }
}
