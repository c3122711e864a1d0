package com.sylador.xiaoyasmartdevice.reversecontrol;

import static com.ximalaya.ting.kid.AgreedApp.ui;
import static com.ximalaya.ting.kid.AgreedApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.LoginActivityPortrait;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.DrawableEditText;
import com.ximalaya.ting.kid.widget.FixedNumberEditText;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A signed-in user plays an album on the speaker by its link; the remote player shows what the
 * speaker's stand-in plays, pauses it and skips to the next track (the state the speaker pushes back), seeks it;
 * a VIP album's track not got and an offline speaker are refused with the server's word. The album page's
 * delivery button plays an album's sample there.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
// The properties' instrumented packages plus a name of its own: a first run with its own login.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "xyreverseplayeractivitytest.own.sandbox"})
public class XYReversePlayerActivityTest {
    private static final String PLAY = "itingkid://wireless/smart_speaker_play?directlyPlay=1&albumId=1001&trackId=10011&babyId=30001&sn=";

    @Test
    public void playsPausesAndSkipsOnTheSpeaker() throws Exception {
        AgreedApp app = new AgreedApp();
        logIn(app);
        // As Android does once the network is up.
        ui(() -> app.main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        // The album page's delivery button (on by the config center's switch) sends a VIP album's sample to the child's speaker.
        app.open("itingkid://wireless/album_detail?albumId=1002");
        View[] deliver = new View[1];
        assertTrue(waitFor(10, () -> app.main.getTopFragment().getView() != null
                && (deliver[0] = app.main.getTopFragment().getView().findViewById(R.id.right_icon)) != null && deliver[0].isShown()));
        ui(deliver[0]::performClick);
        assertTrue(waitFor(10, () -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "波波球正在播放《霸王龙来了》")));
        app.open(PLAY + "BOBO2288A001");
        assertTrue(waitFor(10, () -> shadowOf(app.main).peekNextStartedActivity() != null));
        assertEquals("播放成功", ShadowToast.getTextOfLatestToast());
        XYReversePlayerActivity[] player = new XYReversePlayerActivity[1];
        ui(() -> player[0] = Robolectric.buildActivity(XYReversePlayerActivity.class,
                shadowOf(app.main).getNextStartedActivity()).setup().visible().get());
        View playPause = player[0].findViewById(R.id.btn_play_pause);
        assertTrue(waitFor(10, () -> shows(player[0].getWindow().getDecorView(), "小熊不想睡觉")
                && shows(player[0].getWindow().getDecorView(), "波波球") && playPause.isSelected()));
        ui(playPause::performClick);
        assertTrue(waitFor(10, () -> !playPause.isSelected()));
        ui(player[0].findViewById(R.id.btn_track_backward)::performClick);
        assertTrue(waitFor(10, () -> shows(player[0].getWindow().getDecorView(), "月亮船") && playPause.isSelected()));
        // 音量, by touch: the bar shows the speaker's 50 as 5 of 10; a tap at 80% of it and 确定 set 80, shown on reopening.
        tap(player[0].findViewById(R.id.btn_speaker_volume), 0.5f);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SeekBar bar = dialog.findViewById(R.id.pro_speaker_volume);
        assertTrue(waitFor(5, () -> bar.isShown() && bar.getProgress() == 5 && bar.getMax() == 10));
        tap(bar, 0.8f);
        tap(dialog.findViewById(R.id.btn_confirm_dialog), 0.5f);
        assertTrue(waitFor(10, () -> !ShadowDialog.getLatestDialog().isShowing()));
        tap(player[0].findViewById(R.id.btn_speaker_volume), 0.5f);
        assertTrue(waitFor(10, () -> bar.isShown() && bar.getProgress() == 8 && shows(dialog, "8")));
        tap(dialog.findViewById(R.id.btn_cancel_dialog), 0.5f);
        assertTrue(waitFor(10, () -> !ShadowDialog.getLatestDialog().isShowing()));
        // 进度, by touch: a drag along the bar seeks the speaker to 00:01 of 月亮船's 00:02; the page opened again reads it there.
        tap(player[0].findViewById(R.id.play_progress_bar), 0.1f, 0.4f, 0.7f);
        app.open("itingkid://wireless/smart_speaker_play?sn=BOBO2288A001");
        assertTrue(waitFor(10, () -> shadowOf(app.main).peekNextStartedActivity() != null));
        java.util.List<String> drawn = new java.util.concurrent.CopyOnWriteArrayList<>(); // each state of the bar drawn, before its clock ticks on
        ui(() -> {
            View progress = Robolectric.buildActivity(XYReversePlayerActivity.class, shadowOf(app.main).getNextStartedActivity())
                    .setup().visible().get().findViewById(R.id.play_progress_bar);
            progress.getViewTreeObserver().addOnPreDrawListener(() -> drawn.add(drawn(progress)));
        });
        assertTrue(waitFor(10, () -> drawn.stream().anyMatch(d -> d.endsWith("/ 00:02"))));
        assertEquals("00:01 / 00:02", drawn.stream().filter(d -> d.endsWith("/ 00:02")).findFirst().get());
        // A VIP album's track the account has not got: the speaker refuses it, as the app's own delivery does.
        app.open(PLAY.replace("albumId=1001&trackId=10011", "albumId=1002&trackId=10022") + "BOBO2288A001");
        assertTrue(waitFor(10, () -> "《会飞的翼龙》开通会员后才能在设备上收听".equals(ShadowToast.getTextOfLatestToast())));
        app.open(PLAY + "STORY1477B002");
        assertTrue(waitFor(10, () -> "故事机不在线，请检查设备网络".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static void logIn(AgreedApp app) throws Exception {
        app.open("itingkid://wireless/login");
        LoginActivityPortrait[] login = new LoginActivityPortrait[1];
        ui(() -> login[0] = Robolectric.buildActivity(LoginActivityPortrait.class,
                shadowOf(app.main).getNextStartedActivity()).setup().get());
        waitFor(3, () -> false);
        View form = login[0].getTopFragment().getView();
        ui(() -> {
            ((DrawableEditText) form.findViewById(R.id.phoneInput)).getEditText().setText("13800138000");
            ((CheckBox) form.findViewById(R.id.cbAgreement)).setChecked(true);
            form.findViewById(R.id.btnNext).performClick();
        });
        waitFor(3, () -> false);
        String code;
        try (InputStream in = new URL("http://stand-in.example/stand-in/sms/last").openStream()) {
            code = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*\"code\": \"(\\d+)\".*", "$1");
        }
        ui(() -> find(login[0].getTopFragment().getView(), FixedNumberEditText.class).setText(code));
        waitFor(5, () -> false);
    }

    /** A finger's down and up on the view, at the given parts of its width (moving through them), at its middle height. */
    private static void tap(View v, float... across) throws InterruptedException {
        ui(() -> {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            float y = at[1] + v.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= across.length; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == across.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                float x = at[0] + v.getWidth() * across[Math.min(i, across.length - 1)];
                v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, action, x, y, 0));
            }
        });
        waitFor(1, () -> false);
    }

    private static <V extends View> V find(View v, Class<V> type) {
        for (int i = 0; !type.isInstance(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(v) ? type.cast(v) : null;
    }

    /** The position and length that the speaker's progress bar draws. */
    private static String drawn(View bar) {
        try {
            java.lang.reflect.Field position = bar.getClass().getDeclaredField("mTxtPosition");
            java.lang.reflect.Field length = bar.getClass().getDeclaredField("mTxtDuration");
            position.setAccessible(true);
            length.setAccessible(true);
            return position.get(bar) + " / " + length.get(bar);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView) {
            return v.isShown() && text.contentEquals(((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
