package app.playback2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.container.player.KidTrackPlayerFragment;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.fragment.account.AntiAddictionFragment;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.widget.GlobalHintLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A parent's listening limit. Logged in, the parent passes the parent check of the listening-time
 * settings, saves one minute there and leaves the page; the child plays album 1001 until a minute is
 * counted: the player (in its own process) pauses at the anti-addiction barrier and the app shows
 * the anti-addiction dialog; with a parent password set on its page meanwhile (five digits refused there,
 * six taken), its 设置收听时长 asks for that password before the time-limit page, the check's close leaves
 * no page open, and the six digits typed in the check open the time-limit page.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the player-process start (AgreedApp(true)) and the login stay in it.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "antiaddictionservicetest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AntiAddictionServiceTest {
    private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
    private static final int[] KEYS = {R.id.label2, R.id.label3, R.id.label4, R.id.label5, R.id.label6,
            R.id.label7, R.id.label8, R.id.label9, R.id.label10, R.id.label11};

    @Test
    public void playerPausesAndDialogShowsAtTheLimit() throws Exception {
        AgreedApp app = new AgreedApp(true);
        AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof MainFragment);
        app.logIn();
        app.open("itingkid://wireless/anti_addiction_settings");
        Dialog[] check = new Dialog[1];
        assertTrue(AgreedApp.waitFor(5, () -> (check[0] = ShadowDialog.getLatestDialog()) != null
                && check[0].findViewById(R.id.label13) != null));
        int answer = digit(check[0], R.id.label13) * digit(check[0], R.id.label14);
        AgreedApp.ui(() -> check[0].findViewById(KEYS[answer / 10]).performClick());
        AgreedApp.ui(() -> check[0].findViewById(KEYS[answer % 10]).performClick());
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof AntiAddictionFragment));
        String page = ((AntiAddictionFragment) app.main.getTopFragment()).getPageUrl();
        try {
            saveLimit(page, 1);
            AgreedApp.ui(app.main::onBackPressed); // leaving the page has the player sync the limit
            app.open("itingkid://wireless/set_parent_password"); // a parent password: the check below asks for it
            tap(AgreedApp.find(app.main.getWindow().getDecorView(), GlobalHintLayout.class)); // the home's tip goes at the first touch
            assertTrue(AgreedApp.waitFor(5, () -> app.find("确定") != null));
            assertTrue(app.find("设置密码") != null); // its title shows in its bar
            EditText first = AgreedApp.find(app.main.getTopFragment().getView(), EditText.class); // its two fields
            EditText second = (EditText) ((ViewGroup) first.getParent()).getChildAt(1);
            AgreedApp.ui(() -> { first.setText("13579"); second.setText("13579"); });
            tap(app.find("确定")); // five digits, which the check never takes: refused on the page, nothing set
            ArrayList<View> word = new ArrayList<>(); // the toast's view is never attached: its text as is
            assertTrue(AgreedApp.waitFor(2, () -> {
                if (ShadowToast.getLatestToast() != null) {
                    ShadowToast.getLatestToast().getView().findViewsWithText(word, "请输入6位数字密码", View.FIND_VIEWS_WITH_TEXT);
                }
                return !word.isEmpty();
            }) && app.find("确定") != null);
            AgreedApp.ui(() -> { first.setText("246810"); second.setText("246810"); });
            tap(app.find("确定"));
            assertTrue(AgreedApp.waitFor(5, () -> app.find("确定") == null));
            app.open("itingkid://wireless/album_detail?albumId=1001");
            PlayerHandle[] player = new PlayerHandle[1];
            AgreedApp.ui(() -> player[0] = PlayerHelper.getInstance().getPlayerHandle());
            for (int i = 0; i < 5 && !limitShown(app); i++) { // the album's 2-second tracks, played again
                if (app.main.getTopFragment() instanceof KidTrackPlayerFragment) {
                    AgreedApp.ui(app.main::onBackPressed);
                }
                assertTrue(AgreedApp.waitFor(10, () -> app.find("小熊不想睡觉") != null));
                AgreedApp.ui(() -> click(app.find("小熊不想睡觉")));
                AgreedApp.waitFor(10, () -> player[0].getPlayerState().isPlaying());
                AgreedApp.waitFor(20, () -> limitShown(app) || player[0].getPlayerState().isFirstStateOrdinal());
            }
            assertTrue(limitShown(app) && player[0].getPlayerState().isPaused());
            // Its 设置收听时长 asks the parent check first: the time-limit page waits for the answer.
            tap(app.main.antiAddictionDialog.requireView().findViewById(R.id.tv_negative));
            assertTrue(AgreedApp.waitFor(5, () -> ShadowDialog.getLatestDialog() != check[0]
                    && ShadowDialog.getLatestDialog().findViewById(R.id.closeIv) != null));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.closeIv)); // its close: no answer, no page
            Dialog closed = ShadowDialog.getLatestDialog();
            assertFalse(closed.isShowing() || app.main.getTopFragment() instanceof AntiAddictionFragment);
            app.open("itingkid://wireless/anti_addiction_settings"); // the check takes the six digits set
            assertTrue(AgreedApp.waitFor(5, () -> ShadowDialog.getLatestDialog() != closed));
            EditText password = AgreedApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
            AgreedApp.ui(() -> password.setText("246810"));
            assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof AntiAddictionFragment));
        } finally {
            saveLimit(page, -1); // no limit and no parent password for later tests that reach this stand-in
            post(page, "/mobile/user/parentVerification/closePassword", "password=246810");
        }
    }

    private static int digit(Dialog check, int id) {
        return DIGITS.indexOf(((TextView) check.findViewById(id)).getText().toString());
    }

    /** What the settings page's form posts, with the cookies the app gave the page. */
    private static void saveLimit(String page, int minutes) throws Exception {
        post(page, "/kids/account/antiAddiction/set", "period=" + minutes);
    }

    private static void post(String page, String path, String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(page), path).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Cookie", com.ximalaya.ting.kid.AccountJobsTest.webCookies());
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"ret\": 0"));
    }

    private static boolean limitShown(AgreedApp app) {
        return app.main.antiAddictionDialog != null && app.main.antiAddictionDialog.isAdded();
    }

    /** A finger's tap at the view's middle, through its window: it reaches the view only where the dialog shows it. */
    private static void tap(View view) {
        AgreedApp.ui(() -> {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            long t = android.os.SystemClock.uptimeMillis();
            for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + action * 60, action,
                        at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
                view.getRootView().dispatchTouchEvent(e);
                e.recycle();
            }
        });
        AgreedApp.ui(() -> { }); // the view performs the click it posted on the touch's end
    }

    private static void click(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
