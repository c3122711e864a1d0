package com.ximalaya.ting.kid.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.container.web.CommonJsInterface;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.fragment.paid.PaidAlbumFragment;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.widget.GlobalHintLayout;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listener.PlayerStateListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * A new parent's child plays 霸王龙来了, 石猴出世 and 霸王龙来了 again from their album pages, each to its end
 * (the player then asks the next track, 10022 VIP or 10032 unbought, which is refused; the refused VIP track opens
 * the membership page, awaited before the next link, or it lands on the next album's page); the Me tab's overview
 * counts what the player reported as played: two albums, two tracks, and the seconds heard today; and the parent's
 * membership status, before and after its own membership order is paid; the member's VIP tracks then play on.
 */
@RunWith(RobolectricTestRunner.class)
// The properties' instrumented packages plus a name of its own: a sandbox of its own (in the whole run, an earlier
// test's app left behind in the shared sandbox had the Me tab's overview asked as nobody's, and the app logged out).
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "metabplaystest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class MeTabPlaysTest {

    /** As AlbumDetailFragmentTest: an earlier test's passport service would end this app's new token. */
    @BeforeClass
    public static void dropEarlierAppsPassport() throws Exception {
        java.lang.reflect.Field passport = app.passport2.PassportServiceImpl.class.getDeclaredField("instance");
        passport.setAccessible(true);
        passport.set(null, null);
    }

    @Test
    public void playedTracksShowOnMeTab() throws Exception {
        AgreedApp app = new AgreedApp(true); // the player's own process reports its plays
        app.logIn("13900139032");
        AgreedApp.homeWithChild(app.main);
        List<Long> ended = new CopyOnWriteArrayList<>();
        AgreedApp.ui(() -> PlayerHelper.getInstance().getPlayerHandle().addPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onComplete(Media media) {
                ended.add(((ConcreteTrack) media).getTrackId());
            }
        }));
        play(app, 1002, "霸王龙来了");
        assertTrue(AgreedApp.waitFor(30, () -> ended.contains(10021L)));
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof VipPurchaseFragment));
        play(app, 1003, "石猴出世");
        assertTrue(AgreedApp.waitFor(30, () -> ended.contains(10031L)));
        play(app, 1002, "霸王龙来了");
        assertTrue(AgreedApp.waitFor(30, () -> ended.stream().filter(id -> id == 10021L).count() == 2));
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof VipPurchaseFragment));
        app.open("itingkid://wireless/open_parent_tab_page");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof MainFragment));
        AgreedApp.ui(() -> app.main.findViewById(R.id.me_tab).performClick());
        View me = app.main.getTopFragment().getView();
        // Three 2-second tones heard today (the player counts its progress ticks): more than one, under ten seconds.
        String seconds = "[4-9]" + app.main.getString(R.string.kid_unit_second);
        boolean shown = AgreedApp.waitFor(10, () -> AgreedApp.find(me, "2" + app.main.getString(R.string.unit_albums)) != null
                && AgreedApp.find(me, "2" + app.main.getString(R.string.unit_quxian)) != null
                && texts(me, new StringBuilder()).toString().matches("(?s).*\\[" + seconds + "\\].*"));
        assertTrue(texts(me, new StringBuilder()).toString(), shown);
        assertNotNull(AgreedApp.find(me, "2张可用")); // the coupon row counts the stand-in's two usable coupons
        // The new parent was never a member (VIP会员, 立即开通); its 立即开通 opens the membership page, whose order
        // (as its script places it, with the app's cookies), paid by the test's own call, makes the account a member
        // once the page tells the app: the Me tab then says VIP权益畅享中.
        assertTrue(AgreedApp.find(me, "VIP会员") != null && AgreedApp.find(me, "立即开通") != null);
        AgreedApp.ui(() -> me.findViewById(R.id.tvBuyVip).performClick());
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof VipPurchaseFragment
                && AgreedApp.find(app.main.getTopFragment().getView(), com.tencent.smtt.sdk.WebView.class) != null));
        android.webkit.WebView page = (android.webkit.WebView) AgreedApp.find(app.main.getTopFragment().getView(),
                com.tencent.smtt.sdk.WebView.class).getView();
        String order = post("http://m.audiokids.example/kids/h5/api/vip/order", "{\"itemId\":3002,\"channelTypeId\":1}", "application/json");
        post("http://stand-in.example/stand-in/payment/paid", order.replaceAll("(?s).*\"orderNo\": ?\"(SI\\d+)\".*", "orderNo=$1"),
                "application/x-www-form-urlencoded");
        Object bridge = shadowOf(page).getJavascriptInterface("native");
        AgreedApp.ui(((CommonJsInterface) bridge)::notifyAccountStateChanged);
        AgreedApp.idle(2);
        AgreedApp.ui(app.main::onBackPressed);
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(app.main.getTopFragment().getView(), "VIP权益畅享中") != null
                && AgreedApp.find(app.main.getTopFragment().getView(), "立即续费") != null));
        // The member hears 霸王龙来了 and plays on into the next track, the VIP 会飞的翼龙, to its end.
        play(app, 1002, "霸王龙来了");
        assertTrue(AgreedApp.waitFor(40, () -> ended.contains(10022L)));
        assertTrue(!(app.main.getTopFragment() instanceof VipPurchaseFragment));
        // Back on the Me tab, dragged to its end, the last row comes out from under the floating player bar: 已购专辑,
        // tapped, shows the parent's balance with its word (喜点).
        app.open("itingkid://wireless/open_parent_tab_page");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof MainFragment));
        AgreedApp.ui(() -> app.main.findViewById(R.id.me_tab).performClick());
        AgreedApp.idle(1);
        View mine = app.main.getTopFragment().getView();
        AgreedApp.ui(() -> tap(AgreedApp.find(app.main.getWindow().getDecorView(), GlobalHintLayout.class))); // the home's tip goes at the first touch
        for (int i = 0; i < 6; i++) {
            drag(mine.findViewById(R.id.coordinator), -250);
        }
        View paid = AgreedApp.find(mine, "已购专辑");
        AgreedApp.ui(() -> tap(paid));
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof PaidAlbumFragment
                && AgreedApp.find(app.main.getTopFragment().getView(), "喜点") != null));
    }

    private static String post(String url, String body, String type) throws Exception {
        HttpURLConnection request = (HttpURLConnection) new URL(url).openConnection();
        request.setRequestProperty("Cookie", ServiceHttpClient.getInstance().buildCookie());
        request.setRequestProperty("Content-Type", type);
        request.setDoOutput(true);
        request.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The shown texts, each in brackets. */
    private static StringBuilder texts(View v, StringBuilder b) {
        if (v.isShown() && v instanceof TextView) {
            b.append('[').append(((TextView) v).getText()).append(']');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), b);
        }
        return b;
    }

    /** Opens the album's link and taps the track's row on its page, as a user does. */
    private static void play(AgreedApp app, long album, String title) throws Exception {
        Object before = app.main.getTopFragment();
        app.open("itingkid://wireless/album_detail?albumId=" + album);
        assertTrue(AgreedApp.waitFor(20, () -> app.main.getTopFragment() != before
                && AgreedApp.find(app.main.getTopFragment().getView(), title) != null));
        AgreedApp.ui(() -> {
            View row = AgreedApp.find(app.main.getTopFragment().getView(), title);
            while (!row.isClickable()) {
                row = (View) row.getParent();
            }
            row.performClick();
        });
    }

    /** A finger's tap at the middle of the view, through its window's root as a user's touch goes. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's drag by dy from the view's middle: down, ten moves, up. */
    private static void drag(View view, float dy) {
        int[] at = new int[2];
        AgreedApp.ui(() -> view.getLocationInWindow(at));
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 16, action, x, y + dy * Math.min(i, 10) / 10, 0);
            AgreedApp.ui(() -> view.getRootView().dispatchTouchEvent(e));
        }
        AgreedApp.idle(1);
    }
}
