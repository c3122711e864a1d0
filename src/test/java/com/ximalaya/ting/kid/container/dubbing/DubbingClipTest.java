package com.ximalaya.ting.kid.container.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.LoginActivityPortrait;
import com.ximalaya.ting.kid.MainActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * /ip_fragment_list → a clip's page; its start button asks for a login, then opens the clip's lines for dubbing;
 * /ip_fragment_work plays a work's lines.
 */
@RunWith(RobolectricTestRunner.class)
// The properties' instrumented packages plus a name of its own: a sandbox of its own, on a first run.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "dubbingcliptest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DubbingClipTest {

    @Test
    public void clipPageOpensItsLinesForDubbing() throws Exception {
        AgreedApp app = new AgreedApp();
        MainActivity main = app.main;
        // The character's list of clips; a clip's row opens its page.
        app.open("itingkid://wireless/ip_fragment_list?ip_id=51");
        assertTrue(AgreedApp.waitFor(10, () -> find(main, "小猪佩奇：生日派对") != null && find(main, "小猪佩奇：跳泥坑") != null));
        AgreedApp.ui(((View) find(main, "小猪佩奇：跳泥坑").getParent().getParent())::performClick);
        assertTrue(AgreedApp.waitFor(10, () -> find(main, "佩奇和乔治去跳泥坑") != null && find(main, "开始配音") != null));
        AgreedApp.ui(find(main, "开始配音")::performClick);
        AgreedApp.idle(1);
        assertEquals(LoginActivityPortrait.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logged in there (the stand-in's parent), the app goes on to the clip's lines.
        app.logIn();
        assertTrue(AgreedApp.waitFor(10, () -> main.getTopFragment() instanceof DubbingRecordFragment && find(main, "恐龙！") != null));
        assertNotNull(find(main, "好开心呀！"));

        // A finished work plays its lines one after another.
        app.open("itingkid://wireless/ip_fragment_work?segmentWorkId=90001");
        assertTrue(AgreedApp.waitFor(30, () -> main.getTopFragment() instanceof DubbingWorksFragment && find(main, "3/3") != null));
        assertNotNull(find(main, "饰 佩奇"));
    }

    /** The top page's view with that text. */
    private static View find(MainActivity main, String text) {
        ArrayList<View> found = new ArrayList<>();
        if (main.getTopFragment() != null && main.getTopFragment().getView() != null) {
            main.getTopFragment().getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return found.isEmpty() ? null : found.get(0);
    }
}
