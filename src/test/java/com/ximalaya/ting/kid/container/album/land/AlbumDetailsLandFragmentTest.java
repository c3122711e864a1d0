package com.ximalaya.ting.kid.container.album.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.widget.GlobalHintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * On a tablet: the album link opens the landscape album page, whose track list shows the album's
 * tracks; a finger on the bottom bar's 收藏 subscribes (the title bar's collect button turns checked), and the subscriptions page lists the album: the account's,
 * which another account's page does not list: its empty 专辑 and 声音 tabs say 暂无内容.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the app keeps its first landscape-or-portrait answer for the whole process.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "albumdetailslandfragmenttest.own.sandbox"}, qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AlbumDetailsLandFragmentTest {

    @Test
    public void albumLinkShowsTracksOnTheLandscapePage() throws Exception {
        AgreedApp app = new AgreedApp();
        // The first-run child form closes a moment after consent (MainFragment is not always on top here).
        AgreedApp.waitFor(5, () -> app.main.getTopFragment() instanceof MainFragment);
        app.logIn();
        app.open("itingkid://wireless/album_detail?albumId=1001");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof AlbumDetailsLandFragment
                && app.find("小熊晚安故事") != null && app.find("小熊不想睡觉") != null && app.find("月亮船") != null));
        View collect = app.main.getTopFragment().getView().findViewById(R.id.bottomBar).findViewById(R.id.btnCollect);
        assertEquals("收藏", ((TextView) collect).getText().toString()); // the bottom bar's 收藏 says so
        tap(AgreedApp.find(app.main.getWindow().getDecorView(), GlobalHintLayout.class)); // the home's tip goes at the first touch
        AgreedApp.idle(1); // a touch within 250 ms of the last is dropped
        tap(collect);
        assertTrue(AgreedApp.waitFor(5, () -> ((Checkable) app.main.getTopFragment().getView().findViewById(R.id.titleBar).findViewById(R.id.btnCollect)).isChecked()));
        app.open("itingkid://wireless/subscriptions");
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(app.main.getTopFragment().getView(), "小熊晚安故事") != null));
        app.open("itingkid://wireless/logout");
        AgreedApp.idle(2);
        app.logIn("13900139000");
        app.open("itingkid://wireless/subscriptions");
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(app.main.getTopFragment().getView(), "去听听") != null));
        View page = app.main.getTopFragment().getView();
        assertNull(AgreedApp.find(page, "小熊晚安故事"));
        assertNotNull(AgreedApp.find(page.findViewById(R.id.empty_view), "暂无内容")); // the empty 专辑 tab says so
        tap(AgreedApp.find(page, "声音")); // and the empty 声音 tab
        assertTrue(AgreedApp.waitFor(10, () -> page.findViewById(R.id.layout_empty) != null
                && AgreedApp.find(page.findViewById(R.id.layout_empty), "暂无内容") != null));
    }

    /** A finger's tap at the view's middle, down and up through its window. */
    private static void tap(View view) {
        AgreedApp.ui(() -> {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            long t = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
            }
        });
    }
}
