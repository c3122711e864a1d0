package com.ximalaya.ting.kid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.navigation.SchemeRouter;
import app.rennodor.PlayerContextImpl;
import app.util2.ProcessUtils;

import com.ximalaya.ting.kid.data.web.AccountManager;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.context.PlayerContext;
import com.ximalaya.ting.kid.playerservice.context.PlayerContextProvider;
import com.ximalaya.ting.kid.playerservice.internal.PlayerService;
import com.ximalaya.ting.kid.widget.DrawableEditText;
import com.ximalaya.ting.kid.widget.FixedNumberEditText;
import com.ximalaya.ting.kid.widget.picker.date.DatePicker;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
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
    private final ActivityController<MainActivity> launched;

    public AgreedApp() {
        this(false);
    }

    /** With playerProcess, the player service starts as in its own process on a device (startInPlayerProcess). */
    @SuppressWarnings("unchecked")
    public AgreedApp(boolean playerProcess) {
        StandInServer.start();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
        ActivityController<?>[] started = new ActivityController<?>[1];
        ui(() -> {
            startProcesses(playerProcess);
            started[0] = Robolectric.buildActivity(MainActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        });
        launched = (ActivityController<MainActivity>) started[0];
        main = launched.get();
        idle(5);
        // An earlier test in this process may have agreed already; then no dialog asks again.
        // (Another dialog, such as the home page's task picture, may be the latest one.)
        View agree = ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
                ? null : ShadowDialog.getLatestDialog().findViewById(R.id.button_positive);
        if (agree != null) {
            ui(agree::performClick);
            idle(1);
        }
    }

    /** As the launcher (Start) does: the app's providers at process start, the player service answering its binding. */
    private static void startProcesses(boolean playerProcess) {
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The installed app has a signing certificate, as on a device and in Start (the reading SDK hashes it).
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[] {new Signature("0a0b0c")};
            for (ProviderInfo info : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                if (info.processName.equals(app.getPackageName())) {
                    Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
                }
            }
            // A new process: the player helper that an earlier test's app made in this JVM is dropped.
            PlayerHelper.SingletonHolder.instance = new PlayerHelper(app, (PlayerContextProvider) app);
            Intent bind = new Intent(app, PlayerService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), playerProcess
                    ? startInPlayerProcess((TingApplication) app, bind)
                    : Robolectric.buildService(PlayerService.class, bind).create().get().onBind(bind));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The player service as in the ":player" process that the manifest gives it: while the service
     * starts, the process reports that name (a new process has not cached its name yet), and the
     * app's own code makes that process's player context (TingApplication.onCreate does so in every
     * process), whose player-process parts (punch, anti-addiction) then join the service's player.
     * The rest of this JVM stays the main process. Calls to the service cross as between two
     * processes: each is copied through a parcel, so the app's pages hold their own copies (of the
     * player's configuration, for one) as on a device.
     */
    static IBinder startInPlayerProcess(TingApplication app, Intent bind) {
        String main = app.getPackageName();
        PlayerContext mainContext = app.playerContext;
        ShadowApplication.setProcessName(ProcessUtils.getPlayerProcessName(app));
        ProcessUtils.processName = null;
        try {
            app.playerContext = new PlayerContextImpl(app, app);
            IBinder service = Robolectric.buildService(PlayerService.class, bind).create().get().onBind(bind);
            return new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                    return service.transact(code, data, reply, flags);
                }
            };
        } finally {
            app.playerContext = mainContext;
            ShadowApplication.setProcessName(main);
            ProcessUtils.processName = null;
        }
    }

    /**
     * Logs in as the stand-in's parent 13800138000 on the login page (the landscape one on a tablet),
     * with the SMS code the stand-in sent: on its own page, or on a large screen in the login form.
     * As on a device, the app's page pauses under the login page and resumes once that page finishes.
     */
    public void logIn() throws Exception {
        logIn("13800138000");
    }

    /** Logs in with this phone on the login page (a phone the stand-in does not know gets a new account). */
    public void logIn(String phone) throws Exception {
        open("itingkid://wireless/login");
        idle(1);
        LoginActivity[] login = new LoginActivity[1];
        ActivityController<?>[] shown = new ActivityController<?>[1];
        Intent page = shadowOf(main).getNextStartedActivity();
        Class<? extends LoginActivity> kind = page.getComponent().getClassName().endsWith("Land")
                ? LoginActivityLand.class : LoginActivityPortrait.class;
        ui(() -> {
            launched.pause();
            login[0] = (LoginActivity) (shown[0] = Robolectric.buildActivity(kind, page).setup()).get();
        });
        waitFor(10, () -> login[0].getTopFragment() != null && login[0].getTopFragment().getView() != null);
        View form = login[0].getTopFragment().getView();
        ui(() -> {
            ((DrawableEditText) form.findViewById(R.id.phoneInput)).getEditText().setText(phone);
            ((CheckBox) form.findViewById(R.id.cbAgreement)).setChecked(true);
            form.findViewById(R.id.btnNext).performClick();
        });
        FixedNumberEditText[] code = new FixedNumberEditText[1];
        boolean large = utils.ScreenModeHelper.INSTANCE.isLargeScreen(login[0]);
        waitFor(large ? 2 : 20, () -> (code[0] = find(login[0].getTopFragment().getView(), FixedNumberEditText.class)) != null);
        try (InputStream in = new URL("http://stand-in.example/stand-in/sms/last").openStream()) {
            String sms = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*\"code\": \"(\\d+)\".*", "$1");
            ui(() -> {
                if (large) {
                    ((TextView) form.findViewById(R.id.etVerifyCode)).setText(sms);
                    form.findViewById(R.id.btnCodeLogin).performClick();
                } else {
                    code[0].setText(sms);
                }
            });
        }
        waitFor(20, () -> TingApplication.getInstance().getServiceManager().getAccountService().hasLogin());
        if (waitFor(5, login[0]::isFinishing)) {
            ui(() -> {
                shown[0].pause();
                launched.resume();
                shown[0].stop().destroy();
            });
        }
        idle(3);
    }

    /** Home with a child chosen: the guest's default child, else the first-run child form filled in (as a parent does). */
    public static void homeWithChild(MainActivity main) throws InterruptedException {
        // The guest's default child closes the first-run child form and shows home again: wait for both.
        waitFor(20, () -> AccountManager.getInstance().getSelectedChild() != null
                && main.getTopFragment() instanceof MainFragment);
        if (!(main.getTopFragment() instanceof MainFragment)) {
            // No default child came: the child form is still open; fill it in, a boy born 2021-05-12.
            View form = main.getTopFragment().getView();
            ui(() -> {
                form.findViewById(R.id.maleButton).performClick();
                form.findViewById(R.id.birthdayView).performClick();
            });
            View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ui(() -> {
                ((DatePicker) picker.findViewById(R.id.dp_datePicker)).setDate(2021, 5, 12);
                picker.findViewById(R.id.iv_done).performClick();
                form.findViewById(R.id.submitButton).performClick();
            });
            waitFor(10, () -> main.getTopFragment() instanceof MainFragment);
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
            // Past 250 ms, so a touch made when the first check is met is not taken for a repeat of the
            // touch before (BaseActivity.isFastClick drops one within 250 ms).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(260));
            ui(() -> met[0] = condition.getAsBoolean());
        }
        return met[0];
    }

    /** The shown view whose text is the given one, or null. */
    public View find(String text) {
        return find(main.getWindow().getDecorView(), text);
    }

    public static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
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
