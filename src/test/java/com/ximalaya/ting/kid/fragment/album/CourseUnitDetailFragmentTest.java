package com.ximalaya.ting.kid.fragment.album;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.ximalaya.ting.kid.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Courses: the course link shows the course, its plan and its catalogue; the lesson link shows the unit's lessons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class CourseUnitDetailFragmentTest {

    @Test
    public void courseShowsAndLessonListsItsUnit() throws Exception {
        AppRun app = new AppRun();
        app.open("itingkid://wireless/old_course_detail?albumId=1004");
        assertNotNull(app.text("计划学习3天"));
        View catalogue = (View) app.text("课程目录").getParent();
        app.onMain(catalogue::performClick);
        assertNotNull(app.text("第一单元 打招呼"));
        app.open("itingkid://wireless/course_play?albumId=1004&courseId=401&recordId=10041");
        assertNotNull(app.text("第二课 颜色"));
    }
}
