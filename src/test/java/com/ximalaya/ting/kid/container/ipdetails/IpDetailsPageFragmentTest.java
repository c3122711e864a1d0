package com.ximalaya.ting.kid.container.ipdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.widget.GlobalHintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The home's 童年好伙伴 wall opens a character's page: its name, its albums and its picture entry (the page's
 * extras, which the character's data names); the first visit's 收藏 guide closes by its close, which no entry covers; 收藏 subscribes the account to the character (another account's page still offers 收藏).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "ipdetailspagefragmenttest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IpDetailsPageFragmentTest {

    @Test
    public void characterLinkShowsItsAlbumsAndPicture() throws Exception {
        AgreedApp app = new AgreedApp();
        app.logIn();
        // Back home from a page (an album's, by its link), home's 童年好伙伴 wall, dragged in under
        // 今日推荐 (the guide tip tapped away first), lies in a row of its own height, and opens the character's page.
        View home = app.main.getWindow().getDecorView();
        assertTrue(AgreedApp.waitFor(20, () -> app.find("今日推荐") != null));
        GlobalHintLayout tip = AgreedApp.find(home, GlobalHintLayout.class);
        if (tip != null && tip.isShown()) {
            touch(tip, 0);
            AgreedApp.idle(1);
        }
        app.open("itingkid://wireless/album_detail?albumId=1001");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("月亮船") != null));
        View album = app.main.getTopFragment().getView();
        AgreedApp.ui(app.main::onBackPressed);
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        assertTrue(AgreedApp.waitFor(10, () -> { // the page leaves as frames are drawn
            home.draw(frame);
            return !album.isAttachedToWindow();
        }));
        touch(app.find("今日推荐"), -280);
        View[] wall = new View[1];
        assertTrue(AgreedApp.waitFor(10, () -> (wall[0] = app.find("小熊一家")) != null && app.find("童年好伙伴") != null));
        View list = home.findViewById(R.id.ipWallList);
        assertEquals(list.getHeight(), ((View) list.getParent()).getHeight()); // the row wraps its wall
        AgreedApp.idle(1);
        touch(wall[0], 0);
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof IpDetailsPageFragment
                && AgreedApp.find(app.main.getTopFragment().getView(), "小熊晚安故事") != null));
        View page = app.main.getTopFragment().getView();
        assertTrue(AgreedApp.find(page, "小熊一家") != null && page.findViewById(R.id.id_7f0a050d).isShown());
        View guide = page.findViewById(R.id.collectGuideCl);
        assertTrue(guide.isShown());
        touch(page.findViewById(R.id.delectIv), 0);
        assertFalse(AgreedApp.waitFor(1, () -> guide.isShown() || app.main.getTopFragment().getView() != page));
        touch(page.findViewById(R.id.collectCl), 0);
        assertTrue(AgreedApp.waitFor(5, () -> AgreedApp.find(page, "已收藏") != null));
        app.open("itingkid://wireless/logout");
        assertTrue(AgreedApp.waitFor(5, () -> !TingApplication.getInstance().getServiceManager().getAccountService().hasLogin()));
        app.logIn("13900139000");
        app.open("itingkid://wireless/album_pack_page?ipDetail=1&contentsId=401");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof IpDetailsPageFragment
                && AgreedApp.find(app.main.getTopFragment().getView(), "收藏") != null));
    }

    /** A finger's down at the view's middle, moved by dy (slowly: no fling), and up, through its window as a user's goes. */
    private static void touch(View view, float dy) {
        AgreedApp.ui(() -> {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y + dy, 0));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        });
    }
}
