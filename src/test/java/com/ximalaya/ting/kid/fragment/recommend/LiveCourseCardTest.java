package com.ximalaya.ting.kid.fragment.recommend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.widget.picker.date.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** A live course on the home page (an album of type 6) opens the live course's web page. */
@RunWith(RobolectricTestRunner.class)
// The properties' instrumented packages plus a name of its own: a first run in a sandbox of its own.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "livecoursecardtest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class LiveCourseCardTest {

    @Test
    public void homeLiveCourseOpensItsPage() throws Exception {
        MainActivity main = new AgreedApp().main;
        View form = main.getTopFragment().getView(); // the first run's child form: a boy born 2021-05-12
        AgreedApp.ui(() -> {
            form.findViewById(R.id.maleButton).performClick();
            form.findViewById(R.id.birthdayView).performClick();
        });
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AgreedApp.ui(() -> {
            ((DatePicker) picker.findViewById(R.id.dp_datePicker)).setDate(2021, 5, 12);
            picker.findViewById(R.id.iv_done).performClick();
            form.findViewById(R.id.submitButton).performClick();
        });
        AgreedApp.waitFor(10, () -> main.getTopFragment() instanceof MainFragment);
        View[] card = new View[1];
        assertTrue(AgreedApp.waitFor(20, () -> (card[0] = scrollTo(main.getWindow().getDecorView(), "小小演说家")) != null));
        AgreedApp.ui(() -> clickable(card[0]).performClick());
        String[] url = new String[1];
        AgreedApp.waitFor(10, () -> (url[0] = loaded(main.getTopFragment().getView())) != null);
        assertTrue(url[0], String.valueOf(url[0]).startsWith("https://m.audiokids.example/kids/h5/live-course/detail?courseId=21"));
    }

    /** The shown view with the text, scrolling the home's lists a screen on while it isn't laid out. */
    private static View scrollTo(View root, String text) {
        View found = AgreedApp.find(root, text);
        if (found == null) {
            scrollAll(root);
        }
        return found;
    }

    private static void scrollAll(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            view.scrollBy(0, view.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrollAll(((ViewGroup) view).getChildAt(i));
        }
    }

    private static View clickable(View view) {
        return view.hasOnClickListeners() || !(view.getParent() instanceof View) ? view : clickable((View) view.getParent());
    }

    private static String loaded(View view) {
        if (view instanceof WebView) {
            return shadowOf((android.webkit.WebView) ((WebView) view).getView()).getLastLoadedUrl();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String url = loaded(((ViewGroup) view).getChildAt(i));
            if (url != null) {
                return url;
            }
        }
        return null;
    }
}
