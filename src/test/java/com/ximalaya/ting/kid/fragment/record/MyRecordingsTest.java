package com.ximalaya.ting.kid.fragment.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.navigation.SchemeRouter;

import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.container.player.KidTrackPlayerFragment;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.widget.GlobalHintLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * /my_record, logged in on the login page: the uploads tab lists the stand-in's recordings, one
 * deleted from its menu leaves; the albums tab counts an album's recordings, and an album made there shows in its list;
 * a tapped recording plays in the player, and its 重新录制 opens the recording page on the text it read; another parent
 * has none of these recordings.
 */
@RunWith(RobolectricTestRunner.class)
// The properties' instrumented packages plus a name of its own: a sandbox of its own, on a first run
// (other tests' apps leave consent, a chosen child and the home page's state behind them).
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "myrecordingstest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class MyRecordingsTest {

    @Test
    public void myRecordLinkListsUploads() throws Exception {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        AgreedApp app = new AgreedApp();
        MainActivity main = app.main;
        looper.idleFor(Duration.ofSeconds(2));
        AgreedApp.homeWithChild(main);
        app.logIn();
        looper.postSync(() -> SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/my_record")));
        looper.idleFor(Duration.ofSeconds(4));
        RecordManageFragment page = (RecordManageFragment) main.getTopFragment();
        // The uploads come from the stand-in in real time, not in the main clock's.
        assertTrue(AgreedApp.waitFor(10, () -> page.uploadFragment.adapter.getItemCount() == 2));
        // A recording deleted from its more menu leaves the list (and its album).
        looper.postSync(() -> up(AgreedApp.find(page.getView(), "我读《静夜思》"), v -> v.findViewById(R.id.more_action) != null).findViewById(R.id.more_action).performClick());
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        looper.postSync(AgreedApp.find(menu, "删除")::performClick);
        assertTrue(AgreedApp.waitFor(5, () -> ShadowDialog.getLatestDialog() != null
                && AgreedApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除这条录音吗？") != null));
        looper.postSync(AgreedApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定")::performClick);
        assertTrue(AgreedApp.waitFor(10, () -> page.uploadFragment.adapter.getItemCount() == 1));

        // The albums tab: a new album, saved, shows in the list the page reloads on coming back to it.
        looper.postSync(() -> ((View) AgreedApp.find(page.getView(), "专辑").getParent()).performClick());
        AgreedApp.waitFor(10, () -> AgreedApp.find(page.albumFragment.getView(), "我的古诗朗读") != null);
        looper.postSync(() -> page.albumFragment.getView().findViewById(R.id.btnEdit).performClick());
        assertTrue(AgreedApp.waitFor(10, () -> main.getTopFragment() instanceof RecordAlbumEditFragment));
        View save = AgreedApp.find(main.getTopFragment().getView(), "保存");
        looper.postSync(() -> ((EditText) ((ViewGroup) save.getParent()).getChildAt(0)).setText("宝宝的儿歌"));
        looper.postSync(save::performClick);
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(page.albumFragment.getView(), "宝宝的儿歌") != null));
        // Each album row counts its recordings: none left in 我的古诗朗读 after the deletion, none yet in the new one.
        assertNotNull(AgreedApp.find(page.albumFragment.getView(), "0个声音"));
        // By touch, in 宝宝的儿歌: 我读《春晓》 picked in 添加录音 and added, then taken out by its row's menu (移除录音);
        // the album's page opened again at the end counts 共0条录音.
        for (int i = 0; i < 3 && AgreedApp.find(main.getWindow().getDecorView(), GlobalHintLayout.class) != null; i++) {
            tap(AgreedApp.find(main.getWindow().getDecorView(), GlobalHintLayout.class)); // a tip goes at a touch
        }
        tap((View) AgreedApp.find(page.getView(), "专辑").getParent());
        tap(up(titled(page.albumFragment.getView(), "宝宝的儿歌"), View::hasOnClickListeners));
        assertTrue(AgreedApp.waitFor(10, () -> main.getTopFragment() instanceof RecordAlbumDetailFragment));
        View album = main.getTopFragment().getView();
        tap(AgreedApp.find(album, "添加录音"));
        assertTrue(AgreedApp.waitFor(10, () -> titled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我读《春晓》") != null));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(up(titled(sheet, "我读《春晓》"), View::hasOnClickListeners));
        tap(AgreedApp.find(sheet, "添加录音"));
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(album, "我读《春晓》") != null));
        tap(album.findViewById(R.id.iv_more));
        tap(AgreedApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移除录音"));
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(album, "我读《春晓》") == null));
        looper.postSync(main::onBackPressed);
        assertTrue(AgreedApp.waitFor(10, () -> !(main.getTopFragment() instanceof RecordAlbumDetailFragment)));
        Thread.sleep(2000); // MainActivity drops a back that comes within 2 s (wall clock) of the one before

        // Back on the uploads tab, a tap plays the recording in the player, in its read set (album 601).
        looper.postSync(() -> ((View) AgreedApp.find(page.getView(), "朗读").getParent()).performClick());
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(page.getView(), "我读《春晓》") != null));
        looper.postSync(() -> up(AgreedApp.find(page.getView(), "我读《春晓》"), View::isClickable).performClick());
        assertTrue(AgreedApp.waitFor(15, () -> main.getTopFragment() instanceof KidTrackPlayerFragment
                && String.valueOf(PlayerHelper.getInstance().getPlayerHandle().getDataSources()).contains("/stand-in/audio/70002.wav")));

        // Back on the list, a recording's 重新录制 opens the recording page on the text it read.
        looper.postSync(main::onBackPressed);
        assertTrue(AgreedApp.waitFor(10, () -> main.getTopFragment() == page));
        looper.postSync(() -> up(AgreedApp.find(page.getView(), "我读《春晓》"), v -> v.findViewById(R.id.more_action) != null).findViewById(R.id.more_action).performClick());
        View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        looper.postSync(AgreedApp.find(again, "重新录制")::performClick);
        assertTrue(AgreedApp.waitFor(10, () -> main.getTopFragment() instanceof RecordFragment
                && main.findViewById(R.id.record_button) != null && main.findViewById(R.id.record_button).isShown()));
        RecordFragment record = (RecordFragment) main.getTopFragment();
        AgreedApp.idle(3); // the text it read, asked by its id, came (no error page)
        assertTrue(!record.isErrorShown && main.findViewById(R.id.record_button).isShown());

        // The new album's page, from the albums tab: its count lies under its title, and 添加录音 has room.
        looper.postSync(() -> up(titled(page.albumFragment.getView(), "宝宝的儿歌"), View::hasOnClickListeners).performClick());
        assertTrue(AgreedApp.waitFor(10, () -> main.getTopFragment() instanceof RecordAlbumDetailFragment
                && AgreedApp.find(main.getTopFragment().getView(), "共0条录音") != null));
        View detail = main.getTopFragment().getView();
        looper.postSync(() -> { // laid out at the window's size, as a frame would
            detail.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            detail.layout(0, 0, 320, 470);
        });
        View add = AgreedApp.find(detail, "添加录音");
        assertTrue(add.getWidth() > 0 && add.getBottom() <= 470);
        assertTrue(AgreedApp.find(detail, "共0条录音").getTop() >= titled(detail, "宝宝的儿歌").getBottom());

        // The recordings are the account's own: another parent, logged in, has none.
        app.open("itingkid://wireless/logout");
        assertTrue(AgreedApp.waitFor(10, () -> !TingApplication.getInstance().getServiceManager().getAccountService().hasLogin()));
        app.logIn("13900139020");
        app.open("itingkid://wireless/my_record");
        assertTrue(AgreedApp.waitFor(10, () -> main.getTopFragment() instanceof RecordManageFragment && main.getTopFragment() != page));
        RecordManageFragment other = (RecordManageFragment) main.getTopFragment();
        assertTrue(AgreedApp.waitFor(10, () -> other.uploadFragment.adapter != null && AgreedApp.find(other.getView(), "我读《春晓》") == null));
        assertEquals(0, other.uploadFragment.adapter.getItemCount());
    }

    /** The text view whose words hold the given ones (an album title carries a tag before them). */
    private static View titled(View v, String words) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(words)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = titled(((ViewGroup) v).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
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
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) { // frames drawn for a second: a pager's scroll moves on only as it is drawn
            AgreedApp.ui(() -> view.getRootView().draw(new Canvas(frame)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The view or its nearest parent that meets the condition. */
    private static View up(View view, java.util.function.Predicate<View> condition) {
        while (!condition.test(view)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
