package com.ximalaya.ting.kid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.navigation.SchemeRouter;

import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.context.PlayerContextProvider;
import com.ximalaya.ting.kid.playerservice.internal.PlayerService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The app as its user has it after the first start: launched against the backend stand-in, with
 * the privacy terms agreed (the start-up tasks run); links go through the app's own SchemeRouter.
 * For tests in LooperMode INSTRUMENTATION_TEST (the main looper on its own thread).
 */
public final class AgreedApp {
    public final MainActivity main;

    public AgreedApp() {
        StandInServer.start();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
        MainActivity[] started = new MainActivity[1];
        ui(() -> {
            startProcesses();
            started[0] = Robolectric.buildActivity(MainActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        });
        main = started[0];
        idle(5);
        // An earlier test in this process may have agreed already; then no dialog asks again.
        // (Another dialog, such as the home page's task picture, may be the latest one.)
        android.view.View agree = ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
                ? null : ShadowDialog.getLatestDialog().findViewById(R.id.button_positive);
        if (agree != null) {
            ui(agree::performClick);
            idle(1);
        }
    }

    /** As the launcher (Start) does: the app's providers at process start, the player service answering its binding. */
    private static void startProcesses() {
        try {
            Application app = RuntimeEnvironment.getApplication();
            for (ProviderInfo info : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                if (info.processName.equals(app.getPackageName())) {
                    Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
                }
            }
            // A new process: the player helper that an earlier test's app made in this JVM is dropped.
            PlayerHelper.SingletonHolder.instance = new PlayerHelper(app, (PlayerContextProvider) app);
            Intent bind = new Intent(app, PlayerService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                    Robolectric.buildService(PlayerService.class, bind).create().get().onBind(bind));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void open(String link) {
        ui(() -> SchemeRouter.routeUri(main, Uri.parse(link)));
    }

    public static void ui(Runnable r) {
        ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).postSync(r);
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits up to the given seconds, in steps of real and app time, for the condition (read on the main thread). */
    public static boolean waitFor(int seconds, BooleanSupplier condition) throws InterruptedException {
        boolean[] met = new boolean[1];
        for (int i = 0; i < seconds * 4 && !met[0]; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            ui(() -> met[0] = condition.getAsBoolean());
        }
        return met[0];
    }

    /** The shown view whose text is the given one, or null. */
    public View find(String text) {
        return find(main.getWindow().getDecorView(), text);
    }

    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
