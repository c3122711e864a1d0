package com.ximalaya.ting.kid.widget.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A learning page with the textbook picker (/sound_single_page, type 3): its header opens the picker, a grade
 * and term bring the subjects' tabs, each tab shows its subject and a tap on it selects it once a book is chosen; 确定
 * with a book of each brings the page back with the chosen grade and books.
 */
@RunWith(RobolectricTestRunner.class)
// The properties' instrumented packages plus a name of its own: a first run in a sandbox of its own.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "textbookpickertest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class TextBookPickerTest {

    @Test
    public void subjectTabsShowTheirNamesAndTakeTheTap() throws Exception {
        AgreedApp app = new AgreedApp();
        MainActivity main = app.main;
        AgreedApp.homeWithChild(main);
        app.open("itingkid://wireless/sound_single_page?pageId=131&type=3");
        View[] header = new View[1];
        assertTrue(AgreedApp.waitFor(20, () -> main.getTopFragment() instanceof RecommendPageFragment
                && (header[0] = main.getTopFragment().getView().findViewById(R.id.tv_diff_book_title)) != null));
        AgreedApp.ui(() -> clickable(header[0]).performClick());
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View[] grade = new View[1];
        assertTrue(AgreedApp.waitFor(20, () -> (grade[0] = AgreedApp.find(content, "一年级")) != null));
        AgreedApp.ui(() -> {
            AgreedApp.find(content, "上学期").performClick();
            grade[0].performClick();
            content.findViewById(R.id.commit_button).performClick();
        });
        ViewGroup indicator = content.findViewById(R.id.indicatorView);
        RecyclerView books = content.findViewById(R.id.recyclerView);
        assertTrue(AgreedApp.waitFor(20, () -> indicator.isShown() && books.getChildCount() > 0));
        List<String> names = new ArrayList<>();
        AgreedApp.ui(() -> {
            for (int i = 0; i < indicator.getChildCount(); i++) {
                if (indicator.getChildAt(i).isShown()) {
                    names.add(((TextView) indicator.getChildAt(i)).getText().toString());
                }
            }
        });
        assertEquals(List.of("语文", "数学", "英语"), names);

        // 数学 before a book of 语文 is chosen: 语文 stays; with a book chosen the tap selects 数学.
        AgreedApp.ui(() -> tap(AgreedApp.find(indicator, "数学")));
        AgreedApp.idle(1);
        boolean[] selected = new boolean[2];
        AgreedApp.ui(() -> selected[0] = AgreedApp.find(indicator, "语文").isSelected());
        AgreedApp.ui(() -> books.getChildAt(0).performClick());
        AgreedApp.ui(() -> tap(AgreedApp.find(indicator, "数学")));
        AgreedApp.idle(1);
        AgreedApp.ui(() -> selected[1] = AgreedApp.find(indicator, "数学").isSelected() && !AgreedApp.find(indicator, "语文").isSelected());
        assertTrue("语文 stays selected before its book is chosen", selected[0]);
        assertTrue("the tapped tab 数学 is selected", selected[1]);

        // A book of 数学 and of 英语, then 确定: the page reloads with the choice, the grade in its header and the chosen books' cards.
        AgreedApp.ui(() -> books.getChildAt(1).performClick());
        AgreedApp.ui(() -> tap(AgreedApp.find(indicator, "英语")));
        AgreedApp.idle(1);
        AgreedApp.ui(() -> books.getChildAt(0).performClick());
        AgreedApp.ui(() -> tap(content.findViewById(R.id.confirmButton)));
        assertTrue(AgreedApp.waitFor(20, () -> app.find("一年级 上学期") != null && app.find("人教版语文一年级上学期 · 一年级上") != null));
    }

    /** A finger's tap at the middle of the view, through its window's root as a user's touch goes. */
    private static void tap(View view) {
        View root = view.getRootView();
        int[] at = new int[2];
        int[] rootAt = new int[2];
        view.getLocationOnScreen(at);
        root.getLocationOnScreen(rootAt);
        float x = at[0] - rootAt[0] + view.getWidth() / 2f;
        float y = at[1] - rootAt[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    private static View clickable(View view) {
        return view.hasOnClickListeners() || !(view.getParent() instanceof View) ? view : clickable((View) view.getParent());
    }
}
