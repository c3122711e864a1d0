package com.ximalaya.ting.kid.fragment.comment.work;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.kid.AppRun;
import com.ximalaya.ting.kid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Pupils' works: the link lists the works by tab; claiming the pool's work moves it to 已领取. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class WorkCommentsIndexFragmentTest {

    @Test
    public void worksListAndAClaimedWorkMoves() throws Exception {
        AppRun app = new AppRun();
        app.open("itingkid://wireless/work_comment");
        assertNotNull(app.text("已领取(2)"));
        assertNotNull(app.text("第二单元 数一数"));
        View claim = shown(app.main.getTopFragment().getView(), R.id.btnLock);
        app.onMain(claim::performClick);
        AppRun.idle(3);
        assertNotNull(app.text("已领取(3)"));
    }

    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
