package com.ximalaya.ting.kid.fragment.comment.work;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.AppRun;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragment.record.ReadAloudTest;
import com.ximalaya.ting.kid.widget.GlobalHintLayout;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Pupils' works: the link lists the works by tab; claiming the pool's work moves it to 已领取; a
 * comment with its text and a recorded voice (the microphone gives a tone), which 播放 plays back, moves a work to 已批改.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
// A sandbox of its own: the login stays in the app's process-wide state.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "workcommentsindexfragmenttest.own.sandbox"}, shadows = ReadAloudTest.Microphone.class)
// The search runs first: the stand-in keeps the works that the other test claims and comments.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorkCommentsIndexFragmentTest {

    @Test
    public void worksListAndAClaimedWorkMoves() throws Exception {
        AppRun app = new AppRun();
        app.logIn();
        app.open("itingkid://wireless/work_comment");
        assertNotNull(app.text("已领取(2)"));
        assertNotNull(app.text("第二单元 数一数"));
        View claim = shown(app.main.getTopFragment().getView(), R.id.btnLock);
        app.onMain(() -> tap(AgreedApp.find(app.main.getWindow().getDecorView(), GlobalHintLayout.class))); // the home's tip goes at the first touch
        AppRun.idle(1);
        app.onMain(() -> tap(claim));
        AppRun.idle(3);
        assertNotNull(app.text("已领取(3)"));
        assertNotNull(app.text("暂无内容")); // the emptied pool says so
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        app.onMain(shown(app.main.getTopFragment().getView(), R.id.btnComment)::performClick);
        AppRun.idle(3);
        View page = app.main.getTopFragment().getView();
        // The work's picture fills its 4:3 frame; touched, it opens full screen, and a touch there closes it.
        View picture = page.findViewById(R.id.image);
        assertTrue(picture.getWidth() > 64 && Math.abs(picture.getWidth() * 3 - picture.getHeight() * 4) <= 4);
        app.onMain(() -> tap(picture));
        AppRun.idle(1);
        android.app.Dialog preview = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        app.onMain(() -> tap(preview.findViewById(android.R.id.content)));
        assertTrue(AgreedApp.waitFor(5, () -> !preview.isShowing()));
        app.onMain(() -> ((EditText) page.findViewById(R.id.etComment)).setText("读得很好"));
        app.onMain(page.findViewById(R.id.btnRecord)::performClick);
        AppRun.idle(3);
        // The recorder's record and done buttons (their ids have only numbered names).
        View recorder = app.main.getTopFragment().getView();
        app.onMain(recorder.findViewById(R.id.id_7f0a01c1)::performClick);
        Thread.sleep(3000);
        app.onMain(recorder.findViewById(R.id.id_7f0a019d)::performClick);
        AppRun.idle(6);
        // Its 播放 plays the recorded voice back, the indicator beside it turning while it plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        TextView play = page.findViewById(R.id.btnPlay);
        app.onMain(play::performClick);
        assertTrue(AgreedApp.waitFor(5, () -> play.getCompoundDrawables()[0] instanceof AnimationDrawable));
        app.onMain(page.findViewById(R.id.btnSubmit)::performClick);
        assertNotNull(app.text("已批改(2)"));
    }

    @Test
    @Config(instrumentedPackages = "workcommentsindexfragmenttest.search.sandbox") // a login of its own
    public void searchActionListsOnlyTheTypedPupilsWorks() throws Exception {
        AppRun app = new AppRun();
        app.logIn();
        app.open("itingkid://wireless/work_comment");
        TextView claimedTab = app.text("已领取(2)"); // 朵朵's 第一单元 打招呼 and 乐乐's 第二单元 数一数
        app.onMain(() -> tap(AgreedApp.find(app.main.getWindow().getDecorView(), GlobalHintLayout.class))); // the home's tip goes at the first touch
        AppRun.idle(1);
        app.onMain(() -> tap(claimedTab));
        View page = app.main.getTopFragment().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UncommentedWorksFragment).findFirst().get().getView();
        ViewPager pager = AgreedApp.find(app.main.getTopFragment().getView(), ViewPager.class);
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        assertTrue(AgreedApp.waitFor(5, () -> { // the pager moves to the tab as frames are drawn
            pager.getRootView().draw(frame);
            return pager.getCurrentItem() == 1 && pager.getScrollX() == pager.getWidth()
                    && AgreedApp.find(page, "第一单元 打招呼") != null;
        }));
        EditText field = page.findViewById(R.id.inputField);
        app.onMain(() -> {
            field.setText("乐乐");
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
        });
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(page, "第二单元 数一数") != null
                && AgreedApp.find(page, "第一单元 打招呼") == null));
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

    /** A finger's tap at the middle of the view, through its window's root as a user's touch goes. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
