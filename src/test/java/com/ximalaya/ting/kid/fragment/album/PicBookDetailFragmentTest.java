package com.ximalaya.ting.kid.fragment.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.AppRun;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.daltenix.widget.KidDalteNixView;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Picture books: the play link shows the book's pages with their lines as its audio plays; the
 * detail link shows the book album and its books, and a logged-in parent collects it there, and a book not bought ends its
 * try-out there with the album's price, and once bought reads past its first page; a book not bought shows its try-out page, then the purchase buttons with the album's price. Own sandboxes (the configs differ) keep the player singletons of earlier tests' apps out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(instrumentedPackages = "com.ximalaya.ting.kid.daltenix")
public class PicBookDetailFragmentTest {

    @Test
    public void bookShowsItsBooksAndPlaysItsPages() throws Exception {
        AppRun app = new AppRun();
        app.open("itingkid://wireless/picbook_play?albumId=1005&trackId=10051");
        assertNotNull(app.text("小蛇饿了，它吃了一个苹果。"));
        app.logIn();
        app.open("itingkid://wireless/picbook_detail?albumId=1005");
        assertNotNull(app.text("好饿的小蛇"));
        assertNotNull(app.text("第三页"));
        // a parent collects the album from the book's buttons
        View collect = app.main.getTopFragment().getView().findViewById(R.id.btnCollect);
        app.onMain(collect::performClick);
        AppRun.idle(3);
        assertTrue(collect.isSelected());
        ArrayList<View> said = new ArrayList<>();
        ShadowToast.getLatestToast().getView().findViewsWithText(said, "订阅成功", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, said.size());
        // a book not bought ends its try-out on the album page with the album's price, not under the book's end page
        View book = app.text("第二页");
        while (!book.hasOnClickListeners()) {
            book = (View) book.getParent();
        }
        app.onMain(book::performClick);
        TextView pay = app.main.getTopFragment().getView().findViewById(R.id.btnPaymentSmall);
        assertTrue(AgreedApp.waitFor(15, () -> pay.isShown() && "支付：9.9".contentEquals(pay.getText())));
        assertFalse(((KidDalteNixView) app.main.getTopFragment().getView().findViewById(R.id.kidDalteNixView)).isPlayingCompleteViewShowing());
        // bought (the parent's order, paid by the test's own call), the book tapped reads on to its second page, no payment asked
        String cookie = ServiceHttpClient.getInstance().buildCookie();
        String order = post("http://stand-in.example/kids/payment/order/album", "contentId=1005&channelTypeId=1", cookie);
        post("http://stand-in.example/stand-in/payment/paid", order.replaceAll(".*\"orderNo\": \"(\\w+)\".*", "orderNo=$1"), cookie);
        app.open("itingkid://wireless/picbook_detail?albumId=1005");
        View bought = app.main.getTopFragment().getView();
        tap(app.text("第二页"));
        TextView pages = bought.findViewById(R.id.txtPageNumber);
        assertTrue(AgreedApp.waitFor(15, () -> "2/2".contentEquals(pages.getText()) && !bought.findViewById(R.id.grpPaymentSmall).isShown()));
        // 简介 touched: its web view, in the window's width and 200dp high, loads the page of the album's intro that the page shows
        tap(app.text("简介"));
        WebView[] web = new WebView[1];
        assertTrue(AgreedApp.waitFor(10, () -> (web[0] = AgreedApp.find(bought, WebView.class)) != null && web[0].isShown() && web[0].getHeight() >= 200));
        String page = new String(new URL(shadowOf((android.webkit.WebView) web[0].getView()).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains(app.text("一条小蛇").getText()));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi", instrumentedPackages = {"com.ximalaya.ting.kid.daltenix", "picbookdetailfragmenttest.tablet.sandbox"})
    public void tabletPageDraggedInPlaysTheBookTouched() throws Exception {
        AppRun app = new AppRun();
        app.open("itingkid://wireless/picbook_detail?albumId=1005");
        // the books lie below the tablet's window: a finger drags the page up by the book, touches 第二页, and its try-out ends with the album's price
        View page = app.main.getTopFragment().getView();
        drag(page.findViewById(R.id.kidDalteNixView), -300);
        tap(app.text("第二页"));
        TextView pay = page.findViewById(R.id.btnPaymentSmall);
        assertTrue(AgreedApp.waitFor(15, () -> pay.isShown() && "支付：9.9".contentEquals(pay.getText())));
    }

    /** A finger's drag from the view's middle by dy, through its window's root. */
    private static void drag(View view, float dy) throws Exception {
        AgreedApp.ui(() -> {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
            }
            // the finger rests before it lifts, so the page stays where it is dragged to
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 460, MotionEvent.ACTION_UP, x, y + dy, 0));
        });
        AppRun.idle(1);
    }

    /** A finger's tap at the view's middle, through its window's root. */
    private static void tap(View view) throws Exception {
        AgreedApp.ui(() -> {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            long t = SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        });
        AppRun.idle(1);
    }

    private static String post(String url, String form, String cookie) throws Exception {
        HttpURLConnection request = (HttpURLConnection) new URL(url).openConnection();
        request.setDoOutput(true);
        request.setRequestProperty("Cookie", cookie);
        request.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    @Config(instrumentedPackages = {"com.ximalaya.ting.kid.daltenix", "picbookdetailfragmenttest.tryout.sandbox"})
    public void bookNotBoughtShowsItsTryOutThenPurchase() throws Exception {
        AppRun app = new AppRun();
        app.open("itingkid://wireless/picbook_play?albumId=1005&trackId=10052");
        assertNotNull(app.text("小蛇醒了，看见一串葡萄。"));
        // the try-out holds the book's one free page of its two
        assertNotNull(app.text("1/1"));
        assertTrue(AgreedApp.waitFor(10, () -> app.main.findViewById(R.id.grpPayment) != null
                && app.main.findViewById(R.id.grpPayment).isShown()));
        // the album's price, 990 fen
        assertNotNull(app.text("支付：9.9"));
    }
}
