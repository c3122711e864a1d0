package app.navigation;

import static org.junit.Assert.assertEquals;

import com.ximalaya.ting.kid.AppRun;
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Lesson packs and partner e-books are Flutter pages: their links open the Flutter page on the
 * route that carries the link's arguments (the Dart side is not in the tree).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class FlutterRouteLinksTest {

    @Test
    public void linksOpenTheirRoutesWithTheirArguments() throws Exception {
        AppRun app = new AppRun();
        app.open("itingkid://wireless/reading_list?levelId=2&packageId=7&unitId=3&campId=1&semesterId=1&channelId=9");
        assertEquals("/reading_list?levelId=2&packageId=7&unitId=3&campId=1&channelId=9&semesterId=1", route(app));
        app.open("itingkid://wireless/math_list?levelId=1&packageId=8&unitId=2&campId=1&semesterId=2&channelId=9");
        assertEquals("/math_list?levelId=1&packageId=8&unitId=2&campId=1&channelId=9&semesterId=2", route(app));
        app.open("itingkid://wireless/ella_book_details?bookCode=EB001");
        assertEquals("/ella_book_details?bookCode=EB001", route(app));
    }

    private static String route(AppRun app) {
        return ((BaseFlutterFragment) app.main.getTopFragment()).getRoute();
    }
}
