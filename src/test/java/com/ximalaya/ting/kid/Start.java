package com.ximalaya.ting.kid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start of the program: plays Android's part and no more. It starts the backend stand-in
 * (StandInServer), then Robolectric creates the Application
 * that the manifest names, then starts the launcher activity (or, given a link with -Dlink=URI,
 * hands the link to the activity that the manifest routes it to, as a tap on a link in another app
 * would), lets the main looper run a few seconds of app time, saves a picture of the window to
 * target/start.png and prints the views on screen.
 *
 * <p>Run: mvn -q test -Dtest=Start [-Dlink=itingkid://wireless/...]
 */
public class Start {
    private static final String APPLICATION = "com.ximalaya.ting.kid.TingApplication";
    private static final String LAUNCHER = "com.ximalaya.ting.kid.MainActivity";
    private static final String PLAYER = "com.ximalaya.ting.kid.playerservice.internal.PlayerService";

    @Test
    public void start() throws Exception {
        List<String> missing = new ArrayList<>();
        for (String name : new String[] {APPLICATION, LAUNCHER}) {
            try {
                Class.forName(name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                missing.add(name);
            }
        }
        if (!missing.isEmpty()) {
            System.out.println("The app can't start yet: these classes are left out of the build:");
            List<String> excluded = Files.readAllLines(Paths.get("build/excluded.tsv"), StandardCharsets.UTF_8);
            for (String name : missing) {
                String file = name.replace('.', '/');
                for (String line : excluded) {
                    if (line.contains(file + ".java\t") || line.contains(file + ".kt\t")) {
                        System.out.println("  " + line.replace('\t', ' ').replace("  ", " "));
                    }
                }
            }
            fail("left out of the build: " + missing);
        }
        StandInServer.start();
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        if (!result.wasSuccessful()) {
            fail("the app did not start");
        }
    }

    /**
     * Android's part, under Robolectric. The device's native libraries that the app loads are not
     * here: src/test/resources/robolectric.properties, as for every test, has Robolectric
     * instrument their packages (System.loadLibrary does nothing, native methods return null, 0
     * or false) and registers the stand-in shadows of stubs/robolectric.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
    public static class Phone {
        @Test
        @SuppressWarnings("unchecked")
        public void run() throws Exception {
            String link = System.getProperty("link", "");
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(LAUNCHER);
            Intent intent;
            if (link.isEmpty() || link.equals("${link}")) {
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            }
            // A device has free storage; Robolectric's StatFs reports 0 bytes unless told, and the
            // home page would then show its "not enough space" dialog. 4M blocks of 4 KB = 16 GB.
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
            // As on a device, the main looper runs on its own thread (the app may nest
            // Looper.loop() there); the activity is started on it.
            Intent start = intent;
            Activity[] started = new Activity[1];
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).postSync(() -> {
                startProcesses();
                started[0] = Robolectric.buildActivity(launcher, start).setup().get();
            });
            Activity activity = started[0];
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            View root = activity.getWindow().getDecorView();
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                Path png = Paths.get("target", "start.png");
                Files.createDirectories(png.getParent());
                try (FileOutputStream out = new FileOutputStream(png.toFile())) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("picture of the screen: " + png.toAbsolutePath());
            }
            System.out.println("on screen: " + activity.getClass().getName());
            print(root, "  ");
        }

        /**
         * A device creates the app's content providers when its process starts (Robolectric only on
         * first use, so androidx-startup and the app's foreground flag would never run), and the
         * player service, in its own ":player" process on a device, starts as in that process and answers
         * the app's bindService.
         */
        @SuppressWarnings("unchecked")
        private static void startProcesses() {
            try {
                Application app = RuntimeEnvironment.getApplication();
                // The installed app has a signing certificate, as on a device (the reading SDK hashes it).
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                        new Signature[] {new Signature("0a0b0c")};
                for (ProviderInfo info : app.getPackageManager()
                        .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                    if (info.processName.equals(app.getPackageName())) {
                        Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
                    }
                }
                Class<? extends Service> player = (Class<? extends Service>) Class.forName(PLAYER);
                Intent bind = new Intent(app, player);
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, player),
                        AgreedApp.startInPlayerProcess((TingApplication) app, bind));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private static void print(View view, String indent) {
            if (!view.isShown()) {
                return;
            }
            String id = "";
            if (view.getId() != View.NO_ID) {
                try {
                    id = " #" + view.getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException e) {
                    id = " #" + Integer.toHexString(view.getId());
                }
            }
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getName() + id + text);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
