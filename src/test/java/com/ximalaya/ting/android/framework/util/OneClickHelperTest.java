package com.ximalaya.ting.android.framework.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Double taps: buttons that open a page or start a pairing let a second tap on the same button
 * through only after a pause of 600 ms (wall-clock time); a tap on another button always goes
 * through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneClickHelperTest {

    @Test
    public void repeatedTapOnTheSameButtonIsIgnoredUntilThePause() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View pay = new View(app);
        View back = new View(app);
        OneClickHelper taps = OneClickHelper.getInstance();

        assertTrue(taps.onClick(pay));
        assertFalse(taps.onClick(pay));
        assertTrue(taps.onClick(back));
        Thread.sleep(650);
        assertTrue(taps.onClick(back));
    }
}
