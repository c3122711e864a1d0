package com.ximalaya.ting.kid.fragment.peplearn;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.kid.AppRun;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * School textbooks: the shelf link lists the reading plugin's textbooks by grade and term; a parent taps a
 * book not bought, the popup shows its price, 购买 its packages, and its order comes back unpaid; paid by the test,
 * the book shows as bought and opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
// A sandbox of its own: the login stays in the app's process-wide state.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "pepbookshelffragmenttest.own.sandbox"})
public class PepBookShelfFragmentTest {

    @Test
    public void shelfListsTextbooksAndABookIsOrdered() throws Exception {
        AppRun app = new AppRun();
        app.logIn();
        app.open("itingkid://wireless/pep_books");
        app.startNext();
        View title = app.text("英语 一年级上册");
        assertNotNull(title);
        assertNotNull(app.text("一年级·下册"));
        app.onMain(cover(title)::performClick);
        AppRun.idle(3);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("价格：19.9元", ((TextView) popup.findViewById(R.id.price_view)).getText().toString());
        // 购买 lists the book and its packages, the book chosen; 下一步 goes on to its purchase
        app.onMain(popup.findViewById(R.id.combo_button)::performClick);
        assertEquals("价格：19.9元", ((TextView) popup.findViewById(R.id.combo_price_view)).getText().toString());
        app.onMain(popup.findViewById(R.id.single_button)::performClick);
        app.onMain(popup.findViewById(R.id.btnPay)::performClick);
        app.onMain(popup.findViewById(R.id.panel_one)::performClick);
        app.onMain(popup.findViewById(R.id.button_confirm)::performClick);
        AppRun.idle(3);
        java.net.URLConnection page = new URL("http://m.audiokids.example/kids/h5/orders").openConnection();
        page.setRequestProperty("Cookie", ServiceHttpClient.getInstance().buildCookie()); // the parent's orders, by the app's cookie
        String orders = new String(page.getInputStream().readAllBytes(), UTF_8);
        assertTrue(orders, orders.contains("英语 一年级上册 ¥19.9 待支付"));

        // Paid (only this call pays), the shelf opened again lists the book as bought, and a tap opens it.
        java.net.HttpURLConnection pay = (java.net.HttpURLConnection) new URL("http://stand-in.example/stand-in/payment/paid?orderNo="
                + orders.replaceAll("(?s).*(SI\\d+) 英语 一年级上册.*", "$1")).openConnection();
        pay.setRequestMethod("POST");
        assertEquals(200, pay.getResponseCode());
        app.open("itingkid://wireless/pep_books");
        app.startNext();
        assertNotNull(app.text("我的教材"));
        app.onMain(cover(app.text("英语 一年级上册"))::performClick);
        app.startNext();
        assertNotNull(app.text("点读"));
    }

    /** The cover beside a book's title on the shelf. */
    private static View cover(View title) {
        int cover = title.getId() == R.id.tv_book_title_0 ? R.id.rciv_book_cover_0
                : title.getId() == R.id.tv_book_title_1 ? R.id.rciv_book_cover_1 : R.id.rciv_book_cover_2;
        return ((View) title.getParent()).findViewById(cover);
    }
}
