package com.ximalaya.ting.kid.data.web.internal.wrapper.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.domain.exception.HigherVersionNeeded;
import com.ximalaya.ting.kid.domain.model.course.Quiz;

import org.junit.Test;

/**
 * Course practice: a unit's quiz from the server, read as the course service reads it, becomes
 * the questions with their marked right answers that the practice screen asks.
 */
public class QuizWrapperTest {

    private static final String OPTIONS =
            "[{\\\"sort\\\":\\\"A\\\",\\\"info\\\":\\\"猫\\\",\\\"right\\\":false},"
                    + "{\\\"sort\\\":\\\"B\\\",\\\"info\\\":\\\"狗\\\",\\\"right\\\":true}]";

    private static Quiz read(int questionType) {
        String json = "{\"ret\":0,\"data\":["
                + "{\"testId\":9,\"albumId\":4,\"unitId\":6,\"sortIndex\":1,\"coverType\":1,"
                + "\"questionType\":" + questionType + ",\"coverContent\":\"dog.png\","
                + "\"question\":\"哪个是狗?\",\"answerDesc\":\"汪汪\",\"selections\":\"" + OPTIONS + "\"},"
                + "{\"testId\":9,\"albumId\":4,\"unitId\":6,\"sortIndex\":2,\"coverType\":0,"
                + "\"questionType\":1,\"question\":\"再选一次\",\"selections\":\"" + OPTIONS + "\"}]}";
        return ApiCallback.GSON.fromJson(json, QuizWrapper.class).convert();
    }

    @Test
    public void quizBecomesImageAndTextQuestionsWithTheRightAnswer() {
        Quiz quiz = read(1);

        assertEquals(9, quiz.getResId().getId());
        assertEquals(4, quiz.getResId().getGroupId());
        assertEquals(6, quiz.getResId().getSubGroupId());
        assertEquals(2, quiz.getQuestions().size());
        Quiz.ImageQuestion first = (Quiz.ImageQuestion) quiz.getQuestions().get(0);
        assertEquals("dog.png", first.getImagePath());
        assertEquals("汪汪", first.getAnalysis());
        assertFalse(first.getOptions().get(0).isAnswer());
        assertTrue(first.getOptions().get(1).isAnswer());
        assertEquals("B", first.getOptions().get(1).getLabel());
        assertTrue(quiz.getQuestions().get(1) instanceof Quiz.SimpleQuestion);
    }

    /** A question type this version can't show asks for a newer app instead of a wrong quiz. */
    @Test(expected = HigherVersionNeeded.class)
    public void unknownQuestionTypeNeedsHigherVersion() {
        read(2);
    }
}
