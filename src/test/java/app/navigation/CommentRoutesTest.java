package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Comments (J26): the comment links open their Flutter routes with the album and track they name;
 * an album comment link without its track opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentRoutesTest {

    @Test
    public void commentLinksHandTheAlbumToTheirFlutterRoutes() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 4 << 20, 4 << 20);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle(4);
        Fragment home = main.getTopFragment();
        SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/album_comment?albumId=1001&source=player"));
        idle(1);
        assertSame(home, main.getTopFragment());

        SchemeRouter.routeUri(main, Uri.parse(
                "itingkid://wireless/album_comment?albumId=1001&recordId=10012&source=player&businessId=2&tab=1"));
        idle(1);
        assertEquals("/album_comment?albumId=1001&source=player&tab=1&businessId=2&recordId=10012",
                ((BaseFlutterFragment) main.getTopFragment()).getRoute());

        SchemeRouter.routeUri(main, Uri.parse("itingkid://wireless/dress_up_comment?albumId=1002&source=me"));
        idle(1);
        assertEquals("/dress_up_comment?albumId=1002&source=me&tab=0&businessId=&recordId=0",
                ((BaseFlutterFragment) main.getTopFragment()).getRoute());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
