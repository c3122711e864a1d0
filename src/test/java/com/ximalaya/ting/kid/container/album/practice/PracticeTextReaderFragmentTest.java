package com.ximalaya.ting.kid.container.album.practice;

import static org.junit.Assert.assertNotNull;

import com.ximalaya.ting.kid.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Practice albums: the detail link shows the album's quizzes; the reader link shows a chapter's text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PracticeTextReaderFragmentTest {

    @Test
    public void practiceShowsQuizzesAndReaderShowsText() throws Exception {
        AppRun app = new AppRun();
        app.open("itingkid://wireless/album_practice_detail?albumId=1001");
        assertNotNull(app.text("互动答题（3）"));
        assertNotNull(app.text("小熊为什么不想睡觉？"));
        app.open("itingkid://wireless/album_practice_reader?albumId=1001&recordId=10011");
        assertNotNull(app.text("它想再玩一会儿积木。"));
    }
}
