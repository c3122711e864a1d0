package com.ximalaya.ting.kid.fragment.peplearn;

import static org.junit.Assert.assertNotNull;

import com.ximalaya.ting.kid.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** School textbooks: the shelf link lists the reading plugin's textbooks by grade and term. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PepBookShelfFragmentTest {

    @Test
    public void shelfListsTextbooks() throws Exception {
        AppRun app = new AppRun();
        app.open("itingkid://wireless/pep_books");
        app.startNext();
        assertNotNull(app.text("英语 一年级上册"));
        assertNotNull(app.text("一年级·下册"));
    }
}
