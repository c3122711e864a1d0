/*
 * Fetches a quiz and the given user's answers for one resource and returns them together as a
 * UserQuiz, blocking the calling thread. Both fetches are wrapped as Singles and joined with zip;
 * resId and userId must be set first.
 */
package app.preload

import app.copyright.BaseSingleTask
import app.course.task.QuizAnswersTask
import app.course.task.QuizTask
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.account.UserId
import com.ximalaya.ting.kid.domain.model.course.Quiz
import io.reactivex.Single

class QuizWithAnswersLoader(
    private val getQuiz: QuizTask,
    private val getAnswers: QuizAnswersTask
) : BaseSingleTask<UserQuiz>() {

    lateinit var resId: ResId
    lateinit var userId: UserId

    /**
     * With no scheduler applied, zip subscribes both sources in order on this thread, so the quiz
     * is fetched before the answers; an error from either fetch makes blockingGet throw.
     */
    override fun doInBackground(): UserQuiz = Single
        .zip(
            Single.create<Quiz> { emitter ->
                try {
                    val quiz = getQuiz
                        .setResId(resId)
                        .executeSync()
                    emitter.onSuccess(quiz)
                } catch (t: Throwable) {
                    emitter.onError(t)
                }
            },
            Single.create<Quiz.Answers> { emitter ->
                try {
                    val answers = getAnswers
                        .setResId(resId)
                        .setUserId(userId)
                        .executeSync()
                    emitter.onSuccess(answers)
                } catch (t: Throwable) {
                    emitter.onError(t)
                }
            },
            { quiz, answers ->
                UserQuiz(
                    quiz, answers
                )
            }
        )
        .blockingGet()
}
