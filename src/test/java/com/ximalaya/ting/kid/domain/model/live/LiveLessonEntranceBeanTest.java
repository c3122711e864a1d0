package com.ximalaya.ting.kid.domain.model.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * Live lessons: the lesson list from the server says for each lesson when it starts and how many
 * minutes early the classroom opens; the list screen lets the child in only while it is open.
 */
public class LiveLessonEntranceBeanTest {

    private static LiveLessonEntranceBean lesson(int status, long startsInSeconds, int aheadMinutes) {
        long start = System.currentTimeMillis() / 1000 + startsInSeconds;
        LiveLessonListInfo list = new Gson().fromJson("{\"packageName\":\"英语启蒙\",\"liveInfoVOList\":[{"
                + "\"liveTitle\":\"字母歌\",\"liveStatus\":" + status + ",\"liveStartTime\":" + start
                + ",\"aheadOfTime\":" + aheadMinutes + ",\"roomId\":\"r1\"}]}", LiveLessonListInfo.class);
        assertEquals("英语启蒙", list.getPackageName());
        return list.getLiveInfoVOList().get(0);
    }

    @Test
    public void classroomOpensShortlyBeforeTheStart() {
        LiveLessonEntranceBean soon = lesson(1, 10 * 60, 30);

        assertEquals("字母歌", soon.getLiveTitle());
        assertTrue(soon.canEnterLive());
        assertTrue(soon.needCountDown());
        assertFalse(lesson(1, 2 * 3600, 30).canEnterLive());
    }

    @Test
    public void liveIsOpenReplayAndLateOrNoEarlyEntryAreNot() {
        assertTrue(lesson(2, -600, 0).canEnterLive());
        assertFalse(lesson(3, -600, 30).canEnterLive());
        assertFalse(lesson(1, -60, 30).canEnterLive());
        assertFalse(lesson(1, 60, 0).canEnterLive());
        assertFalse(lesson(1, 13 * 3600, 30).needCountDown());
    }
}
