/*
 * Pairs a quiz with its answers; answers may be null.
 */
package app.preload

import com.ximalaya.ting.kid.domain.model.course.Quiz

data class UserQuiz(val quiz: Quiz, val answers: Quiz.Answers?)
