package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.AppRun;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Lesson packs, reading topics and partner e-books are Flutter pages: a topic tapped in the home page's
 * reading-topic card and the links open the Flutter page on the route that carries their arguments (the
 * Dart side is not in the tree).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class FlutterRouteLinksTest {

    @Test
    public void linksOpenTheirRoutesWithTheirArguments() throws Exception {
        AppRun app = new AppRun();
        assertNotNull(app.text("今日推荐"));
        RecyclerView home = app.main.findViewById(R.id.recyclerView);
        TextView[] shown = new TextView[1];
        for (int i = 0; i < 5 && shown[0] == null; i++) { // the card is below the other columns: a screen on at a time
            app.onMain(() -> home.scrollBy(0, home.getHeight()));
            shown[0] = app.text("春天的诗");
        }
        View topic = (View) shown[0].getParent();
        app.onMain(topic::performClick);
        AppRun.idle(2);
        assertEquals("/read_record_detail?topicId=801", route(app));
        app.open("itingkid://wireless/reading_list?levelId=2&packageId=7&unitId=3&campId=1&semesterId=1&channelId=9");
        assertEquals("/reading_list?levelId=2&packageId=7&unitId=3&campId=1&channelId=9&semesterId=1", route(app));
        app.open("itingkid://wireless/math_list?levelId=1&packageId=8&unitId=2&campId=1&semesterId=2&channelId=9");
        assertEquals("/math_list?levelId=1&packageId=8&unitId=2&campId=1&channelId=9&semesterId=2", route(app));
        app.open("itingkid://wireless/ella_book_details?bookCode=EB001");
        assertEquals("/ella_book_details?bookCode=EB001", route(app));
        app.open("itingkid://wireless/ella_book_list?contentId=12");
        assertEquals("/ella_book_list?contentId=12", route(app));
    }

    private static String route(AppRun app) {
        return ((BaseFlutterFragment) app.main.getTopFragment()).getRoute();
    }
}
