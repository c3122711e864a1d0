package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.xiaomi.assemble.control.DistributeActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushServiceStandIn;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.service.PrivacyService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A push message as the push service delivers it: after consent the app registers (its token is
 * bound), the notification shows, and its tap reaches the app's handler through the click target,
 * which opens the message's link in MainActivity; a message without a link opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
// The properties' instrumented packages plus a name of its own: a sandbox of its own, on a first run
// (other tests' apps leave consent, a chosen child and the home page's state behind them).
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "xxmpushreceivertest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class XxmPushReceiverTest {
    private final ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tappedPushOpensItsLinkInMainActivity() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
        MainActivity[] started = new MainActivity[1];
        main.postSync(() -> started[0] = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
        main.postSync(PrivacyService.INSTANCE::grant);
        main.idleFor(Duration.ofSeconds(1));
        // the first-run child form closes; the home page under it starts the push service
        main.postSync(() -> started[0].findViewById(R.id.closeButton).performClick());
        for (int i = 0; i < 100 && XmPushManager.getInstance().xiaomiRegId == null; i++) {
            idle();
        }
        assertNotNull("no push token was bound", XmPushManager.getInstance().xiaomiRegId);

        String link = "itingkid://wireless/settings";
        Intent opened = tap("{\"msgId\":\"t1\",\"url\":\"" + link + "\"}");
        assertEquals(link, opened.getDataString());
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(tap("{\"msgId\":\"t2\"}"));
    }

    private void idle() throws InterruptedException {
        Thread.sleep(100);
        main.idleFor(Duration.ofMillis(100));
    }

    private Intent tap(String content) throws InterruptedException {
        MiPushMessage message = new MiPushMessage();
        message.setTitle(content);
        message.setContent(content);
        main.postSync(() -> PushServiceStandIn.deliver(app, message));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> content.contentEquals(shadowOf(n).getContentTitle())).findFirst().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        main.postSync(() -> Robolectric.buildActivity(DistributeActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup());
        for (int i = 0; i < 20 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            idle();
        }
        return shadowOf(app).getNextStartedActivity();
    }
}
