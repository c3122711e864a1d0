package com.ximalaya.ting.kid.container.album.practice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.AppRun;
import com.ximalaya.ting.kid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Practice albums: the detail link shows the album's knowledge cards and quizzes, 音频模式 turns it to the album and its 学练模式 back; the reader link shows a chapter's
 * text, and on its last page the chapter's knowledge cards, where a wrong answer keeps the quiz while the right one
 * moves to the next; the catalogue lists the chapters and opens one, and reopened names the one read last to continue; the
 * knowledge book link shows the child's cards by type, those of the chapter read to its end unlocked, and the player's knowledge list heads them and closes by its close;
 * another child of the account has none of that progress.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
// A sandbox of its own: the login stays in the app's process-wide state.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "practicetextreaderfragmenttest.own.sandbox"})
public class PracticeTextReaderFragmentTest {

    @Test
    public void practiceShowsQuizzesAndReaderShowsTextAndTakesAnswers() throws Exception {
        AppRun app = new AppRun();
        app.open("itingkid://wireless/album_practice_detail?albumId=1001");
        assertNotNull(app.text("互动答题（3）"));
        assertNotNull(app.text("本书知识点（5）"));
        assertNotNull(app.text("小熊为什么不想睡觉？"));
        // 音频模式 turns the practice page over to the album's own page.
        View practice = app.main.getTopFragment().getView().findViewById(R.id.frontLayout);
        app.onMain(practice.findViewById(R.id.album_practice_e)::performClick);
        assertTrue(AgreedApp.waitFor(10, () -> practice.getVisibility() == View.GONE));
        // The album's 学练模式 turns it back.
        View studyMode = (View) app.text("学练模式").getParent();
        app.onMain(studyMode::performClick);
        assertTrue(AgreedApp.waitFor(10, () -> practice.getVisibility() == View.VISIBLE && practice.getRotationY() == 0));
        app.logIn();
        app.open("itingkid://wireless/album_practice_reader?albumId=1001&recordId=10011");
        assertNotNull(app.text("它想再玩一会儿积木。"));
        ViewPager2 pages = find(app.main.getTopFragment().getView(), ViewPager2.class);
        app.onMain(() -> pages.setCurrentItem(pages.getAdapter().getItemCount() - 1, false));
        assertNotNull(app.text("积木"));
        tap(app, "它饿了");
        tap(app, "它还想玩");
        assertNotNull(app.text("最后是谁陪小熊睡觉的？"));
        // With a reading record the catalogue still lists the chapters, and one of them opens in the reader.
        app.onMain(app.main::onBackPressed);
        app.open("itingkid://wireless/album_practice_detail?albumId=1001");
        app.onMain(app.main.getTopFragment().getView().findViewById(R.id.album_practice_j)::performClick);
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "月亮船") != null));
        AppRun.idle(1); // the catalogue drops a tap within 400 ms of the one before (ClickGuard)
        tap(app, AgreedApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "月亮船"));
        assertNotNull(app.text("一只月亮船开到了星星上。"));
        // Reopened, the catalogue names the chapter read last (not 星星的被子, which the reader fetched ahead), and a finger on 继续阅读 opens it.
        app.onMain(app.main::onBackPressed);
        app.open("itingkid://wireless/album_practice_detail?albumId=1001");
        touch(app.main.getTopFragment().getView().findViewById(R.id.album_practice_j));
        assertTrue(AgreedApp.waitFor(10, () -> "月亮船".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.duration_text)).getText())));
        touch(AgreedApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续阅读"));
        assertNotNull(app.text("一只月亮船开到了星星上。"));
        // Only a chapter read to its finish page (the reader's report) unlocks its cards, not one opened or fetched ahead.
        app.open("itingkid://wireless/open_knowledge_book?albumId=1001");
        assertNotNull(app.text("词语(2/2)"));
        assertNotNull(app.text("自然(0/3)"));
        // The player's 知识卡 list heads its cards with those the chapter read last gave.
        app.open("itingkid://wireless/album_detail?albumId=1001");
        // From the album's own link too, 学练模式 turns it to the practice page, and its 音频模式 back.
        View album = app.main.getTopFragment().getView();
        app.onMain(((View) AgreedApp.find(album, "学练模式").getParent())::performClick);
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(album.findViewById(R.id.pt_study_mode_layout), "互动答题（3）") != null));
        app.onMain(album.findViewById(R.id.album_practice_e)::performClick);
        tap(app, "小熊不想睡觉");
        assertTrue(AgreedApp.waitFor(20, () -> {
            View entry = app.main.findViewById(R.id.knowledgeEntry);
            return entry != null && entry.isShown() && entry.performClick();
        }));
        assertTrue(AgreedApp.waitFor(15, () -> ShadowDialog.getShownDialogs().stream().<View>map(d -> d.findViewById(R.id.actionsLayout))
                .anyMatch(tags -> tags != null && tags.isShown() && ((TextView) tags.findViewById(R.id.title_text)).length() > 0)));
        // The cards scroll inside the window, and a finger on the list's close closes it, with the player left in place.
        Dialog list = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.closeButton) != null).findFirst().get();
        assertTrue(list.findViewById(R.id.recyclerView).getBottom() <= list.getWindow().getDecorView().getHeight());
        View tag = list.findViewById(R.id.title_text); // the head's first tag names its card inside it
        assertTrue(tag.getWidth() > 0 && tag.getRight() <= ((View) tag.getParent()).getWidth());
        Object player = app.main.getTopFragment();
        // A finger on a card (积木, after the list's head) opens it readable, and its close returns to the list.
        touch(((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(1));
        assertTrue(AgreedApp.waitFor(10, () -> ShadowDialog.getLatestDialog() != list && ShadowDialog.getLatestDialog().findViewById(R.id.meaning).getWidth() > 200));
        Dialog card = ShadowDialog.getLatestDialog();
        touch(card.findViewById(R.id.ivClose));
        assertFalse(card.isShowing());
        assertTrue(list.isShowing());
        touch(list.findViewById(R.id.closeButton));
        assertFalse(list.isShowing());
        assertTrue(player == app.main.getTopFragment());
        // Progress and cards are the child's own: switched to 朵朵 (confirmed), none of 豆豆's are hers.
        app.onMain(() -> ShadowDialog.getShownDialogs().forEach(Dialog::dismiss));
        app.open("itingkid://wireless/child_manager");
        touch(AgreedApp.find(find(app.main.getTopFragment().getView(), RecyclerView.class).getChildAt(1), "切换"));
        touch(AgreedApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定切换"));
        app.open("itingkid://wireless/open_knowledge_book?albumId=1001");
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(app.main.getTopFragment().getView(), "词语(0/2)") != null));
        app.open("itingkid://wireless/album_practice_detail?albumId=1001");
        touch(app.main.getTopFragment().getView().findViewById(R.id.album_practice_j));
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "月亮船") != null));
        AppRun.idle(2);
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tag_container).isShown());
    }

    /** Taps the option showing this text (its row takes the tap). */
    private static void tap(AppRun app, String option) throws Exception {
        tap(app, app.text(option));
    }

    private static void tap(AppRun app, View row) throws Exception {
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        app.onMain(row::performClick);
        AppRun.idle(2);
    }

    /** A finger's tap at the view's middle, through its window's root. */
    private static void touch(View view) throws Exception {
        AgreedApp.ui(() -> {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            long t = SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        });
        AppRun.idle(2);
    }

    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
