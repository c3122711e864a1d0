package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.kid.AgreedApp;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.container.player.KidTrackPlayerFragment;
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Comments: the comment links open their Flutter routes with the album and track they name;
 * an album comment link without its track opens nothing; a comment sent from the player shows there.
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

    /**
     * The player's comment button shows (the stand-in's comment switch and experiment); its dialog's emoji go into the
     * comment (its delete key takes one out); a comment typed in its dialog and sent (bullet comments switched on when asked) is confirmed and shows on the player's comment card; on an
     * album with bullet comments on, the next comment is sent without asking again,
     * and a hot word from the form's panel is sent as a bullet comment.
     */
    @Test
    @LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
    @Config(instrumentedPackages = {"com.ximalaya.ting.android.encryptservice", "com.dravaren.basesdk.service.loc.impl.alg",
            "com.ximalaya.mediaprocessor", "commentroutestest.own.sandbox"})
    public void commentSentFromThePlayerShows() throws Exception {
        AgreedApp app = new AgreedApp();
        app.logIn();
        app.open("itingkid://wireless/album_detail?albumId=1001");
        assertTrue(AgreedApp.waitFor(10, () -> app.find("小熊不想睡觉") != null));
        AgreedApp.ui(() -> {
            View row = app.find("小熊不想睡觉");
            while (!row.isClickable()) {
                row = (View) row.getParent();
            }
            row.performClick();
        });
        assertTrue(AgreedApp.waitFor(15, () -> app.main.getTopFragment() instanceof KidTrackPlayerFragment
                && app.main.getTopFragment().getView().findViewById(R.id.ll_comment).isShown()));
        View page = app.main.getTopFragment().getView();
        // Tapped (again) until the comment form shows: the page takes it once its album and track are loaded.
        assertTrue(AgreedApp.waitFor(10, () -> shown(R.id.inputEt) != null || !page.findViewById(R.id.interactEntry).performClick()));
        View form = shown(R.id.inputEt).getRootView();
        // Its emoji icon opens the stand-in's emoji; a tapped one goes into the comment.
        AgreedApp.ui(form.findViewById(R.id.id_7f0a03fb)::performClick);
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(form, "🐻") != null));
        AgreedApp.ui(((View) AgreedApp.find(form, "🐻").getParent())::performClick);
        assertEquals("🐻", ((EditText) form.findViewById(R.id.inputEt)).getText().toString());
        // The panel's delete key takes it out again.
        AgreedApp.ui(form.findViewById(R.id.commentEmoijDelete)::performClick);
        assertEquals("", ((EditText) form.findViewById(R.id.inputEt)).getText().toString());
        AgreedApp.ui(() -> ((EditText) form.findViewById(R.id.inputEt)).setText("小熊真可爱"));
        AgreedApp.ui(form.findViewById(R.id.publishTv)::performClick);
        assertTrue(AgreedApp.waitFor(5, () -> shown(R.id.confirmButton) != null));
        assertNotNull(AgreedApp.find(shown(R.id.confirmButton).getRootView(), "弹幕已关闭，打开弹幕发送这条评论吗？"));
        AgreedApp.ui(shown(R.id.confirmButton)::performClick);
        assertTrue(AgreedApp.waitFor(5, () -> shown(R.id.text) != null && AgreedApp.find(shown(R.id.text), "评论已发送") != null));
        assertTrue(AgreedApp.waitFor(15, () -> app.find("小熊真可爱") != null));
        // The album has bullet comments on (its detail says so): switched on once, the next comment is not asked about.
        AgreedApp.ui(page.findViewById(R.id.interactEntry)::performClick);
        assertTrue(AgreedApp.waitFor(10, () -> shown(R.id.inputEt) != null));
        View next = shown(R.id.inputEt).getRootView();
        AgreedApp.ui(() -> ((EditText) next.findViewById(R.id.inputEt)).setText("晚安小熊"));
        AgreedApp.ui(next.findViewById(R.id.publishTv)::performClick);
        assertTrue(AgreedApp.waitFor(15, () -> app.find("晚安小熊") != null));
        // A hot word tapped in the form's hot-word panel goes out as a bullet comment.
        AgreedApp.ui(page.findViewById(R.id.interactEntry)::performClick);
        assertTrue(AgreedApp.waitFor(10, () -> shown(R.id.inputEt) != null));
        View words = shown(R.id.inputEt).getRootView();
        AgreedApp.ui(words.findViewById(R.id.id_7f0a053b)::performClick);
        assertTrue(AgreedApp.waitFor(10, () -> AgreedApp.find(words, "好听") != null));
        AgreedApp.ui(((View) AgreedApp.find(words, "好听").getParent())::performClick);
        // The toast's view is never attached to a window here, so its text is looked up as is.
        java.util.ArrayList<View> sent = new java.util.ArrayList<>();
        assertTrue(AgreedApp.waitFor(5, () -> {
            if (ShadowToast.getLatestToast() != null) {
                ShadowToast.getLatestToast().getView().findViewsWithText(sent, "发送成功", View.FIND_VIEWS_WITH_TEXT);
            }
            return !sent.isEmpty();
        }));
    }

    /** The view of that id in a dialog on screen (another dialog, such as the home's, may have come after it). */
    private static View shown(int id) {
        return ShadowDialog.getShownDialogs().stream().filter(android.app.Dialog::isShowing).<View>map(d -> d.findViewById(id)).filter(v -> v != null)
                .reduce((first, last) -> last).orElse(null);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
