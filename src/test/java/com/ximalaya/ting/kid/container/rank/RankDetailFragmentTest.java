package com.ximalaya.ting.kid.container.rank;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragment.content.ColumnItemsFragment;
import com.ximalaya.ting.kid.widget.GlobalHintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Lists: a home column's 更多 opens the column's full list; /rank_list?content_id=301 opens the rank page with the stand-in's rank,
 * its name and update-time line; an unknown rank shows 暂无内容. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "rankdetailfragmenttest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class RankDetailFragmentTest {

    @Test
    public void columnMoreAndRankLinkShowTheirLists() throws Exception {
        AgreedApp app = new AgreedApp();
        AgreedApp.homeWithChild(app.main);
        // 今日推荐's 更多, by a finger: its full list (/column?id=201), past the three albums the home shows.
        View[] more = new View[1];
        assertTrue(AgreedApp.waitFor(20, () -> (more[0] = app.find("更多")) != null));
        tap(AgreedApp.find(app.main.getWindow().getDecorView(), GlobalHintLayout.class)); // the home's tip goes at the first touch
        AgreedApp.idle(1);
        tap(more[0]);
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof ColumnItemsFragment && app.find("今日推荐") != null));
        RecyclerView list = AgreedApp.find(app.main.getTopFragment().requireView(), RecyclerView.class);
        assertTrue(AgreedApp.waitFor(10, () -> {
            if (app.find("边看边唱的动物儿歌。") != null) { // 动物儿歌视频's line
                return true;
            }
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        }));
        app.open("itingkid://wireless/rank_list?content_id=301");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof RankDetailFragment
                && app.main.getTopFragment().requireView().findViewById(R.id.toolbar_container).isShown()));
        assertTrue(AgreedApp.waitFor(10, () -> app.find("每周一更新") != null && app.find("热播榜") != null));
        app.open("itingkid://wireless/rank_list?content_id=9999"); // a rank the server doesn't know: the page says so
        assertTrue(AgreedApp.waitFor(10, () -> app.find("暂无内容") != null));
    }

    /** A finger's tap at the view's middle, through its window's root. */
    private static void tap(View view) {
        AgreedApp.ui(() -> {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            long t = SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        });
    }
}
