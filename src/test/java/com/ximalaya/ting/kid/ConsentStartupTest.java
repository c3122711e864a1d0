package com.ximalaya.ting.kid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.kid.container.album.AlbumDetailFragment;
import com.ximalaya.ting.kid.container.newuserflow.NewUserInfoSetActivity;
import com.ximalaya.ting.kid.fragment.account.InputDefaultChildFragment;
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment;
import com.ximalaya.ting.kid.fragment.RecommendCFragment;
import com.ximalaya.ting.kid.widget.picker.date.DatePicker;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * First run, started by a link: 不同意 in the privacy dialog brings the reject dialog, whose 同意
 * closes it and runs the start-up tasks, which the main thread waits for (one of them signs the
 * A/B-test request through the "encrypt" library's stand-in); then the child form takes a sex and a
 * birthday, the held link opens its album and the home page below shows the stand-in's columns for
 * the age group of that birthday; back on the home page, the new-user experiment (the stand-in's A/B
 * answer) opens the onboarding's Flutter route.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
// The properties' instrumented packages plus a name of its own: a sandbox of its own, so that the
// consent that other tests' apps record doesn't carry over into this first run.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "consentstartuptest.own.sandbox"})
public class ConsentStartupTest {

    @Test
    public void agreeingAndTheChildFormReachTheHomeAndTheHeldLink() throws Exception {
        StandInServer.start();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        MainActivity[] started = new MainActivity[1];
        main.postSync(() -> started[0] = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("itingkid://wireless/album_detail?albumId=1001"))).setup().get());
        main.idleFor(Duration.ofSeconds(5));
        View policy = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("同意", ((TextView) policy.findViewById(R.id.button_positive)).getText().toString());
        assertTrue(((TextView) policy.findViewById(R.id.id_7f0a0f4b)).getText().toString().startsWith("点击“同意”即表示您已阅读并同意"));
        main.postSync(() -> policy.findViewById(R.id.button_negative).performClick()); // 不同意: the reject dialog asks again
        main.idleFor(Duration.ofSeconds(1));
        android.app.Dialog reject = ShadowDialog.getLatestDialog();
        View agree = reject.findViewById(R.id.detail_title_view);
        assertEquals("同意", ((TextView) agree).getText().toString());
        CountDownLatch tapped = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            agree.performClick();
            tapped.countDown();
        });
        boolean finished = tapped.await(60, TimeUnit.SECONDS);
        if (!finished) {
            Looper.getMainLooper().getThread().interrupt(); // ends the start-up wait
        }
        assertTrue("the start-up tasks did not finish", finished);
        for (int i = 0; i < 20 && !(started[0].getTopFragment() instanceof InputDefaultChildFragment); i++) { // the child form comes
            Thread.sleep(500);
            idle(1);
        }
        assertFalse("the reject dialog stays over the form", reject.isShowing());
        View form = started[0].getTopFragment().getView();
        main.postSync(() -> {
            form.findViewById(R.id.maleButton).performClick();
            form.findViewById(R.id.birthdayView).performClick();
        });
        idle(1);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        main.postSync(() -> {
            ((DatePicker) picker.findViewById(R.id.dp_datePicker)).setDate(2018, 11, 20);
            picker.findViewById(R.id.iv_done).performClick();
        });
        // The form names the birthday's stage, then what suits it: 正处在<title>关键期, 适合听<description>.
        kotlin.Pair<String, String> stage = app.spantext.CategoryCatalog.CATEGORIES.get(age.BirthDateUtils.INSTANCE.calculateAge("2018-11"));
        assertTrue(((TextView) form.findViewById(R.id.ageSpanText)).getText().toString()
                .endsWith("正处在" + stage.getFirst() + "关键期\n适合听" + stage.getSecond()));
        main.postSync(() -> form.findViewById(R.id.submitButton).performClick());
        idle(4);
        for (int i = 0; i < 15 && started[0].getAccountService().getDefaultChild() == null; i++) { // the stand-in's answer
            Thread.sleep(500);
            idle(1);
        }
        assertEquals("2018-11-20", started[0].getAccountService().getDefaultChild().getBirthday());
        assertTrue(started[0].getTopFragment() instanceof AlbumDetailFragment);
        main.postSync(started[0]::onBackPressed);
        idle(3);
        assertTrue(shows(started[0].getWindow().getDecorView(), "今日推荐"));
        assertEquals(3L, ((RecommendCFragment) find(started[0].getSupportFragmentManager(), RecommendCFragment.class)).ageGroup.id); // 6-9岁
        Intent onboarding = shadowOf(started[0]).getNextStartedActivity();
        assertEquals(NewUserInfoSetActivity.class.getName(), onboarding.getComponent().getClassName());
        NewUserInfoSetActivity[] page = new NewUserInfoSetActivity[1];
        main.postSync(() -> page[0] = Robolectric.buildActivity(NewUserInfoSetActivity.class, onboarding).setup().get());
        assertEquals("/new_user_info_set_v2", ((BaseFlutterFragment) find(page[0].getSupportFragmentManager(), BaseFlutterFragment.class)).getRoute());
    }

    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = type.isInstance(f) ? f : f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        boolean found = v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText());
        for (int i = 0; !found && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = shows(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }
}
