package com.ximalaya.ting.kid.fragment.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.AppRun;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.fragment.course.QuizFragment;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.widget.GlobalHintLayout;
import com.ximalaya.ting.kid.widget.XmWebView;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listener.PlayerStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.taptwo.android.widget.ViewFlow;

/**
 * Courses: a lesson tapped in a free course's catalogue plays in the player service, then the unit's next lesson;
 * the course link shows the course, its plan and its catalogue, whose try-out lesson plays (from the paid play
 * answer), then its own course's next lesson, and shows as finished when the course is opened again; the lesson link
 * shows the unit's lessons and their quiz, which counts the right answers, with the priced course's purchase panel,
 * which a free course's lesson link (the same page) hides and the priced one shows again; once the parent bought the
 * priced course, its catalogue keeps the quiz's stars and its locked lesson plays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
// A sandbox of its own, so that no earlier test's app and player are left in the looper the lesson plays on.
@Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
        "com.ximalaya.mediaprocessor", "courseunitdetailfragmenttest.own.sandbox"})
public class CourseUnitDetailFragmentTest {

    @Test
    public void courseShowsAndLessonPlays() throws Exception {
        AppRun app = new AppRun();
        app.logIn();
        List<Long> played = new CopyOnWriteArrayList<>();
        List<Long> ended = new CopyOnWriteArrayList<>();
        app.onMain(() -> PlayerHelper.getInstance().getPlayerHandle().addPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onPlayingMedia(Media media) {
                played.add(((ConcreteTrack) media).getTrackId());
            }

            @Override
            public void onComplete(Media media) {
                ended.add(((ConcreteTrack) media).getTrackId());
            }
        }));
        app.open("itingkid://wireless/old_course_detail?albumId=1008");
        View catalogue = (View) app.text("课程目录").getParent();
        app.onMain(catalogue::performClick);
        View lesson = (View) app.text("第一课 字母歌").getParent();
        app.onMain(lesson::performClick);
        assertTrue(AgreedApp.waitFor(60, () -> played.contains(10081L) && ended.contains(10082L)));
        app.open("itingkid://wireless/old_course_detail?albumId=1004");
        assertNotNull(app.text("计划学习3天"));
        View courseCatalogue = (View) app.text("课程目录").getParent();
        app.onMain(courseCatalogue::performClick);
        assertNotNull(app.text("第一单元 打招呼"));
        View tryOut = (View) app.text("第一课 你好").getParent();
        app.onMain(tryOut::performClick);
        // Played to its end, the lesson goes on to its own course's next one (locked, so it never plays).
        assertTrue(AgreedApp.waitFor(60, () -> ended.contains(10041L)));
        assertTrue(AgreedApp.waitFor(20, () -> PlayerHelper.getInstance().getPlayerHandle().getCurrentMedia()
                instanceof ConcreteTrack next && next.getTrackId() == 10042L));
        // Another course, then this one again: its progress comes from what the lesson's player posted.
        app.open("itingkid://wireless/old_course_detail?albumId=1008");
        app.onMain(row(app, "课程目录")::performClick);
        assertEquals("已完成", ((TextView) row(app, "第二课 颜色歌").findViewById(R.id.state_text)).getText().toString());
        app.open("itingkid://wireless/old_course_detail?albumId=1004");
        View again = (View) app.text("课程目录").getParent();
        app.onMain(again::performClick);
        assertNotNull(app.text("已完成"));
        app.open("itingkid://wireless/course_play?albumId=1004&courseId=401&recordId=10041");
        assertNotNull(app.text("第二课 颜色"));
        // The lesson's rich info view gives the parent's data to a page of the app's own host, and none to another site's.
        android.webkit.WebView rich = (android.webkit.WebView) AgreedApp.find(app.main.getTopFragment().getView(), XmWebView.class).getView();
        assertTrue(userInfo(app, rich, "https://m.audiokids.example/kids/h5/record").contains("\"hasLogin\":true"));
        assertEquals("", userInfo(app, rich, "https://pages.other.example/"));
        // The unit's quiz: the first question answered wrong shows 答错了, the second right; the result counts one.
        RecyclerView lessons = app.main.getTopFragment().getView().findViewById(R.id.videoRecyclerView);
        app.onMain(() -> lessons.scrollToPosition(lessons.getAdapter().getItemCount() - 1));
        app.onMain(row(app, "测试")::performClick);
        assertTrue(AgreedApp.waitFor(20, () -> app.main.getTopFragment() instanceof QuizFragment quiz && quiz.getView() != null
                && ((ViewFlow) quiz.getView().findViewById(R.id.view_flow)).getSelectedView() != null));
        ViewFlow flow = app.main.getTopFragment().getView().findViewById(R.id.view_flow);
        answer(app, flow, "Goodbye");
        assertTrue(AgreedApp.waitFor(5, () -> AgreedApp.find(flow.getSelectedView(), "答错了") != null));
        answer(app, flow, "下一题");
        answer(app, flow, "Goodbye");
        answer(app, flow, "测验完成");
        assertNotNull(app.text("答对1题"));
        app.onMain(app.main::onBackPressed);
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof CourseUnitDetailFragment));
        View page = app.main.getTopFragment().getView();
        assertTrue(AgreedApp.waitFor(10, () -> page.findViewById(R.id.buy_course) != null));
        View buy = page.findViewById(R.id.buy_course);
        app.open("itingkid://wireless/course_play?albumId=1008&courseId=402&recordId=10081");
        assertTrue(AgreedApp.waitFor(10, () -> !buy.isShown()));
        app.open("itingkid://wireless/course_play?albumId=1004&courseId=401&recordId=10041");
        assertTrue(AgreedApp.waitFor(10, buy::isShown));
        // Bought (the parent's order, paid by the test's own call), the priced course's locked lesson plays from its catalogue.
        String order = post("http://stand-in.example/kids/payment/order/album", "contentId=1004&channelTypeId=1");
        post("http://stand-in.example/stand-in/payment/paid", order.replaceAll(".*\"orderNo\": \"(\\w+)\".*", "orderNo=$1"));
        app.open("itingkid://wireless/old_course_detail?albumId=1004");
        tap(row(app, "课程目录"));
        // Reopened, the catalogue's unit test row keeps the quiz's stars (one of two right: two stars).
        assertNotNull(row(app, "获得2颗星"));
        int before = played.size();
        app.onMain(row(app, "第二课 颜色")::performClick);
        assertTrue(AgreedApp.waitFor(30, () -> played.subList(before, played.size()).contains(10042L)));
        // The catalogue stays in the window: unit 1 folded and unit 2 opened by touch, dragged up, unit 2's 测试 opens its quiz.
        app.open("itingkid://wireless/old_course_detail?albumId=1004");
        tap(row(app, "课程目录"));
        tap(row(app, "第一单元 打招呼"));
        AppRun.idle(1);
        tap(row(app, "第二单元 数一数"));
        AppRun.idle(1);
        drag(row(app, "第二单元 数一数"), -300);
        ArrayList<View> tests = new ArrayList<>();
        app.onMain(() -> app.main.getTopFragment().getView().findViewsWithText(tests, "测试", View.FIND_VIEWS_WITH_TEXT));
        tap(tests.get(tests.size() - 1));
        assertNotNull(app.text("one 是几"));
        app.open("itingkid://wireless/old_course_detail?albumId=1004");
        // Its first tab 课程介绍 touched: the tab's web view comes in (frames drawn) and loads the page of the course's intro.
        tap(row(app, "课程介绍"));
        View course = app.main.getTopFragment().getView();
        WebView web = AgreedApp.find(course, WebView.class);
        assertTrue(AgreedApp.waitFor(10, () -> {
            course.getRootView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
            int[] at = new int[2];
            web.getLocationInWindow(at);
            return at[0] == 0 && web.isShown() && web.getHeight() >= 200;
        }));
        String intro = new String(new URL(shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(intro, intro.contains(app.text("趣味英语启蒙课").getText()));
    }

    @Test
    // A sandbox of its own: the app keeps its first landscape-or-portrait answer for the whole process.
    @Config(instrumentedPackages = "courseunitdetailfragmenttest.land.sandbox", qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void tabletLessonPageDragsToItsQuiz() throws Exception {
        AgreedApp app = new AgreedApp();
        app.logIn();
        GlobalHintLayout tip = AgreedApp.find(app.main.getWindow().getDecorView(), GlobalHintLayout.class);
        if (tip != null) { // the home's tip, where it came, goes at the first touch
            tap(tip);
        }
        app.open("itingkid://wireless/course_play?albumId=1004&courseId=401&recordId=10041");
        assertTrue(AgreedApp.waitFor(10, () -> app.main.getTopFragment() instanceof CourseUnitDetailFragment));
        // The video, sized by the width (1280x962), fills the window. Once the unit's lessons have come in below it,
        // a finger's drag on it brings them and 测试 into the window.
        assertTrue(AgreedApp.waitFor(10, () -> app.find("测试") != null));
        drag(app.main.getTopFragment().requireView().findViewById(R.id.videoPlayer), -700);
        tap(app.find("测试"));
        assertTrue(AgreedApp.waitFor(20, () -> app.main.getTopFragment() instanceof QuizFragment));
    }

    /** A finger's drag by dy from the view's middle, in ten moves. */
    private static void drag(View view, float dy) throws Exception {
        AgreedApp.ui(() -> {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= 11; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, x, y + dy * Math.min(i, 10) / 10, 0));
            }
        });
        AppRun.idle(1);
    }

    /** Taps the shown question's view with this text, or its row that takes the tap. */
    private static void answer(AppRun app, ViewFlow flow, String text) throws Exception {
        View[] v = new View[1];
        assertTrue(AgreedApp.waitFor(10, () -> (v[0] = AgreedApp.find(flow.getSelectedView(), text)) != null));
        while (!v[0].hasOnClickListeners()) {
            v[0] = (View) v[0].getParent();
        }
        app.onMain(v[0]::performClick);
        AppRun.idle(2);
    }

    /** A finger's down and up at the view's middle, through its window as a user's tap goes. */
    private static void tap(View view) throws Exception {
        AgreedApp.ui(() -> {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            long t = SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        });
    }

    /** A request with the app's own cookies (those of the logged-in parent). */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection request = (HttpURLConnection) new URL(url).openConnection();
        request.setDoOutput(true);
        request.setRequestProperty("Cookie", ServiceHttpClient.getInstance().buildCookie());
        request.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** What the page's script gets from native.getUserInfo once the web view has started this page. */
    private static String userInfo(AppRun app, android.webkit.WebView web, String page) throws Exception {
        app.onMain(() -> shadowOf(web).getWebViewClient().onPageStarted(web, page, null));
        Object bridge = shadowOf(web).getJavascriptInterface("native");
        Method get = bridge.getClass().getMethod("getUserInfo");
        get.setAccessible(true);
        return (String) get.invoke(bridge);
    }

    /** The row holding this text on the top page (the pages below it keep their earlier views), waited for. */
    private static View row(AppRun app, String text) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        View page = app.main.getTopFragment().getView();
        assertTrue(AgreedApp.waitFor(10, () -> {
            page.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }));
        return (View) found.get(0).getParent();
    }
}
