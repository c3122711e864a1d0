package com.ximalaya.ting.kid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.navigation.SchemeRouter;

import com.ximalaya.ting.kid.widget.DrawableEditText;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The app as its user starts it, for tests under LooperMode INSTRUMENTATION_TEST: the launcher on
 * the main looper's own thread, 同意 tapped in the privacy dialog, then links handed to the app's
 * SchemeRouter and the screen searched for what it shows.
 */
public final class AppRun {
    public final MainActivity main;
    private Activity shown;

    public AppRun() throws Exception {
        StandInServer.start();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
        MainActivity[] started = new MainActivity[1];
        // What a device's processes do at start (providers, the player service), as the launcher does.
        Method processes = Start.Phone.class.getDeclaredMethod("startProcesses");
        processes.setAccessible(true);
        ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).postSync(() -> {
            try {
                processes.invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            started[0] = Robolectric.buildActivity(MainActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        });
        main = started[0];
        shown = main;
        idle(5);
        // Consent is kept for the JVM's later tests (the app keeps it in a singleton), as on a device.
        if (ShadowDialog.getLatestDialog() != null) {
            onMain(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive)::performClick);
            idle(2);
        }
    }

    public void open(String link) throws Exception {
        onMain(() -> SchemeRouter.routeUri(main, Uri.parse(link)));
        idle(4);
    }

    /** Starts the activity the app last asked for, as the system does, and looks at it from then on. */
    public void startNext() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        onMain(() -> shown = Robolectric.buildActivity(type, next).setup().get());
        idle(4);
    }

    /** The activity looked at: the launcher's, or the one startNext started. */
    public Activity shown() {
        return shown;
    }

    /** Logs in from the login link: a phone number, the agreement box, the SMS code the stand-in sent. */
    public void logIn() throws Exception {
        open("itingkid://wireless/login");
        startNext();
        View form = ((LoginActivityPortrait) shown).getTopFragment().getView();
        onMain(() -> {
            ((DrawableEditText) form.findViewById(R.id.phoneInput)).getEditText().setText("13800138000");
            ((CheckBox) form.findViewById(R.id.cbAgreement)).setChecked(true);
            form.findViewById(R.id.btnNext).performClick();
        });
        idle(3);
        String sms;
        try (InputStream in = new URL("http://stand-in.example/stand-in/sms/last").openStream()) {
            sms = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        View code = ((LoginActivityPortrait) shown).getTopFragment().getView().findViewById(R.id.id_7f0a03ec);
        onMain(() -> ((TextView) code).setText(sms.replaceAll(".*\"code\": \"(\\d+)\".*", "$1")));
        idle(5);
        shown = main;
    }

    public void onMain(Runnable action) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            action.run();
            done.countDown();
        });
        done.await(60, TimeUnit.SECONDS);
    }

    /** App time passes as real time does, so the app's worker threads and requests keep pace. */
    public static void idle(int seconds) throws Exception {
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(400);
        }
    }

    /** The shown text view whose text contains this, waited for up to 10 s of app time, or null. */
    public TextView text(String part) throws Exception {
        TextView[] found = new TextView[1];
        for (int i = 0; i < 10 && found[0] == null; i++) {
            onMain(() -> found[0] = text(shown.getWindow().getDecorView(), part));
            if (found[0] == null) {
                idle(1);
            }
        }
        return found[0];
    }

    private static TextView text(View view, String part) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), part);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
