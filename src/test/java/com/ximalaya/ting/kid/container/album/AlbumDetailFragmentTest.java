package com.ximalaya.ting.kid.container.album;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.common.CommonContainerActivity;
import com.ximalaya.ting.kid.container.web.CommonJsInterface;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;

import androidx.fragment.app.DialogFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * An album link opens the album page with the album's title, intro, cover and track list from
 * the stand-in; a paid album's purchase panel shows its price in yuan, and no longer once the parent bought it
 * (only the test's own /stand-in/payment/paid pays); a VIP album opens, its VIP track playing, once the parent's own
 * membership is paid. The album's knowledge points open, by touch, its 知识点 dialog. Its knowledge list, open on a
 * page host that keeps its state, comes back with the album's cards when the system rebuilds the host.
 */
@RunWith(RobolectricTestRunner.class)
// The properties' instrumented packages plus a name of its own: a sandbox of its own (in the whole run, after the
// other tests of the shared sandbox, the bought album's page opened again still offered it).
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "albumdetailfragmenttest.own.sandbox"})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumDetailFragmentTest {

    /**
     * One app per process: an earlier test's app left its passport service in PassportServiceImpl's instance, which
     * getOrCreate hands back with that app's account service (whose logout then ends this app's new token).
     */
    @BeforeClass
    public static void dropEarlierAppsPassport() throws Exception {
        java.lang.reflect.Field passport = app.passport2.PassportServiceImpl.class.getDeclaredField("instance");
        passport.setAccessible(true);
        passport.set(null, null);
    }

    @Test
    public void albumLinkShowsTitleIntroAndTracks() throws Exception {
        AgreedApp app = new AgreedApp();
        app.open("itingkid://wireless/album_detail?albumId=1001");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof AlbumDetailFragment
                && app.find("小熊晚安故事") != null && app.find("每晚一个温柔的小故事，陪宝宝安心入睡。") != null
                && app.find("月亮船") != null && app.find("1.2万次播放") != null)); // 12000 plays
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(app.main.getTopFragment().getView()
                .findViewById(R.id.img_album_cover), ImageView.class).getDrawable() instanceof BitmapDrawable));
        // A finger on the album's knowledge points (共5个知识点, after one that takes the first visit's guide away) opens
        // its 知识点 dialog with the first category's words, and the dialog's close closes it.
        View points = app.main.getTopFragment().getView().findViewById(R.id.knowledgeContainer);
        touch(points);
        if (!AgreedApp.waitFor(2, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())) {
            touch(points);
        }
        assertTrue(AgreedApp.waitFor(10, () -> ShadowDialog.getLatestDialog().isShowing() && AgreedApp.find(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "闭上眼睛") != null && app.find("共5个知识点") != null));
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.image_second));
        assertTrue(AgreedApp.waitFor(5, () -> !ShadowDialog.getLatestDialog().isShowing()));
        // 1003 costs 1990 fen, 1592 for members; a new parent, who has not bought it, is offered it
        app.logIn("13900139000");
        app.open("itingkid://wireless/album_detail?albumId=1003");
        assertTrue(AgreedApp.waitFor(30, () -> app.find("开通VIP尊享价 ¥15.92") != null));
        // The parent's order, paid by the test's own call: the album page opened again shows it bought (no offer)
        String cookie = ServiceHttpClient.getInstance().buildCookie();
        String order = post("http://stand-in.example/kids/payment/order/album", "contentId=1003&channelTypeId=1", cookie);
        post("http://stand-in.example/stand-in/payment/paid", order.replaceAll(".*\"orderNo\": \"(\\w+)\".*", "orderNo=$1"), cookie);
        Object offered = app.main.getTopFragment();
        app.open("itingkid://wireless/album_detail?albumId=1003");
        assertTrue(AgreedApp.waitFor(30, () -> app.main.getTopFragment() != offered
                && AgreedApp.find(app.main.getTopFragment().getView(), "西游记儿童版") != null
                && AgreedApp.find(app.main.getTopFragment().getView(), "开通VIP尊享价 ¥15.92") == null));
        // A VIP album is open to the parent once its own membership order is paid (the membership page's order, the
        // test's own payment, the page telling the app): no membership offer, and its VIP track plays.
        app.open("itingkid://wireless/pay_vip");
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(app.main.getTopFragment().getView(), com.tencent.smtt.sdk.WebView.class) != null));
        Object bridge = shadowOf((android.webkit.WebView) AgreedApp.find(app.main.getTopFragment().getView(),
                com.tencent.smtt.sdk.WebView.class).getView()).getJavascriptInterface("native");
        String member = post("http://m.audiokids.example/kids/h5/api/vip/order", "itemId=3001&channelTypeId=1", cookie);
        post("http://stand-in.example/stand-in/payment/paid", member.replaceAll(".*\"orderNo\": \"(\\w+)\".*", "orderNo=$1"), cookie);
        AgreedApp.ui(((CommonJsInterface) bridge)::notifyAccountStateChanged);
        Object paying = app.main.getTopFragment();
        app.open("itingkid://wireless/album_detail?albumId=1002");
        assertTrue(AgreedApp.waitFor(30, () -> app.main.getTopFragment() != paying
                && AgreedApp.find(app.main.getTopFragment().getView(), "会飞的翼龙") != null
                && AgreedApp.find(app.main.getTopFragment().getView(), "开通VIP 立即畅听") == null));
        AgreedApp.ui(() -> {
            View row = AgreedApp.find(app.main.getTopFragment().getView(), "会飞的翼龙");
            while (!row.isClickable()) {
                row = (View) row.getParent();
            }
            row.performClick();
        });
        assertTrue(AgreedApp.waitFor(15, () -> String.valueOf(PlayerHelper.getInstance().getPlayerHandle().getDataSources())
                .contains("/10022.wav")));
    }

    /** A slow finger drag up the album card, each move under the touch slop, raises the track list over it. */
    @Test
    public void slowDragOnTheCardRaisesTheTrackList() throws Exception {
        AgreedApp app = new AgreedApp();
        app.open("itingkid://wireless/album_detail?albumId=1001");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof AlbumDetailFragment && app.find("月亮船") != null));
        View content = app.main.getTopFragment().getView().findViewById(R.id.content_view);
        int before = content.getScrollY();
        // The last touch's time is static, and an earlier test's came from a clock that starts again with each test.
        BaseActivity.lastClickTime = 0;
        touch(app.find("节目")); // the tab already shown: a tap that only takes the first visit's guide away
        drag(app.find("1.2万次播放"));
        assertTrue(AgreedApp.waitFor(2, () -> content.getScrollY() > before));
        dropEarlierAppsPassport();
    }

    @Test
    public void knowledgeListComesBackWithItsCardsWhenItsHostIsRebuilt() throws Exception {
        AgreedApp app = new AgreedApp();
        AgreedApp.homeWithChild(app.main);
        ActivityController<?>[] host = new ActivityController<?>[1];
        AgreedApp.ui(() -> host[0] = Robolectric.buildActivity(CommonContainerActivity.class, new Intent(app.main,
                CommonContainerActivity.class).putExtra("arg.url", "itingkid://wireless/album_detail?albumId=1001")).setup());
        AgreedApp.ui(() -> AlbumDialog.INSTANCE.showKnowledgeList((CommonContainerActivity) host[0].get(), 1001L));
        AgreedApp.idle(2);
        AgreedApp.ui(host[0]::recreate); // as a rotation does
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(((DialogFragment) ((CommonContainerActivity) host[0].get())
                .getSupportFragmentManager().findFragmentByTag("KnowledgeListPopupWindow")).getDialog().getWindow().getDecorView(), "积木") != null));
        dropEarlierAppsPassport();
    }

    /** A finger's slow drag up from the view's middle: twelve moves of half the touch slop each. */
    private static void drag(View view) {
        AgreedApp.ui(() -> {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            int step = ViewConfiguration.get(view.getContext()).getScaledTouchSlop() / 2;
            long t = SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 12; i++) {
                view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, y - step * i, 0));
            }
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * 13, MotionEvent.ACTION_UP, x, y - step * 12, 0));
        });
        AgreedApp.idle(1);
    }

    /** A finger's tap at the view's middle, through its window's root. */
    private static void touch(View view) {
        AgreedApp.ui(() -> {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            long t = SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        });
        AgreedApp.idle(1);
    }

    private static String post(String url, String form, String cookie) throws Exception {
        HttpURLConnection request = (HttpURLConnection) new URL(url).openConnection();
        request.setDoOutput(true);
        request.setRequestProperty("Cookie", cookie);
        request.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
