package com.ximalaya.ting.kid.container.ellareader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.AppRun;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment;
import com.ximalaya.ting.kid.flutter.base.FlutterViewEngine;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Map;

import messaging.BinaryMessenger;
import messaging.StandardMethodCodec;
import messaging.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Partner e-books: on the book page's calls from its Dart side, the reader SDK downloads the book from
 * its server, then opens it on its first page (the home behind it stopped, as a phone stops it), and a tap
 * turns to the next, up to the end of the try-out that a sign without membership or purchase reads, where
 * the buy sheet for the book's own album shows over the reader; its close closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class QuanoZoDetailFlutterFragmentTest {

    @Test
    public void bookDownloadsOpensAndTurnsItsPages() throws Exception {
        AppRun app = new AppRun();
        app.open("itingkid://wireless/ella_book_details?bookCode=EB001");
        BaseFlutterFragment page = (BaseFlutterFragment) app.main.getTopFragment();
        call(app, page, "downloadQuanoZo", Map.of("bookCode", "EB001", "sign", "s1"));
        AppRun.idle(3);
        assertEquals("{value=true}", String.valueOf(call(app, page, "checkEllaIsDownloaded", Map.of("bookCode", "EB001"))));
        // The book's album as the book page has it from the book's data (1009, 小猫钓鱼).
        call(app, page, "openQuanoZo", Map.of("bookCode", "EB001", "sign", "s1", "albumId", 1009));
        Instrumentation phone = new Instrumentation();
        app.onMain(() -> phone.callActivityOnPause(app.main));
        app.startNext();
        app.onMain(() -> {
            phone.callActivityOnSaveInstanceState(app.main, new Bundle());
            phone.callActivityOnStop(app.main);
        });
        View first = (View) app.text("小猫和妈妈去河边钓鱼").getParent();
        app.onMain(first::performClick);
        View second = (View) app.text("一只蜻蜓飞来了").getParent();
        // The account has neither membership nor the book: its sign reads the try-out (two pages) only, then the buy sheet shows.
        app.onMain(second::performClick);
        assertNotNull(app.text("一只蜻蜓飞来了"));
        assertTrue(AgreedApp.waitFor(20, () -> {
            DialogFragment sheet = (DialogFragment) ((FragmentActivity) app.shown()).getSupportFragmentManager().findFragmentByTag("SvipLearnModeDialog");
            return sheet != null && AgreedApp.find(sheet.requireDialog().getWindow().getDecorView(), "试读结束，开通SVIP继续阅读") != null
                    && AgreedApp.find(sheet.requireDialog().getWindow().getDecorView(), "小猫钓鱼") != null;
        }));
        // Its close shows and closes it.
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) app.shown()).getSupportFragmentManager().findFragmentByTag("SvipLearnModeDialog");
        View close = sheet.requireDialog().findViewById(R.id.cover_view);
        assertTrue(close.getWidth() > 0 && close.getHeight() > 0);
        app.onMain(close::performClick);
        AppRun.idle(1);
        assertFalse(sheet.isAdded());
    }

    /** A call from the Dart side on the page's notify channel, and its answer. */
    private static Object call(AppRun app, BaseFlutterFragment page, String method, Object args) throws Exception {
        Field delegate = BaseFlutterFragment.class.getDeclaredField("flutterDelegate");
        delegate.setAccessible(true);
        Object executor = ((FlutterViewEngine) delegate.get(page)).getEngine().getDartExecutor();
        Field handlers = executor.getClass().getDeclaredField("handlers");
        handlers.setAccessible(true);
        BinaryMessenger.MessageHandler handler = (BinaryMessenger.MessageHandler)
                ((Map<?, ?>) handlers.get(executor)).get("com.ximalaya.ting.kid/flutter_notify");
        Object[] answer = new Object[1];
        ByteBuffer message = (ByteBuffer) StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)).flip();
        app.onMain(() -> {
            try {
                handler.handleMessage(message, reply -> answer[0] = StandardMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) reply.flip()));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
        AppRun.idle(1);
        return answer[0];
    }
}
