package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.util4.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Covers and pictures: a picture on the app's image hosts is fetched from the image service as
 * webp at the width it takes on screen (a share of the screen's short side); GIFs only change
 * host, and pictures already resized or on other hosts are fetched as they are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h800dp-mdpi")
public class ImageUrlResizerTest {

    @Test
    public void picturesOnTheImageHostsAreAskedForAsWebpAtTheirScreenWidth() {
        ScreenUtils.INSTANCE.setResources(RuntimeEnvironment.getApplication().getResources());
        ImageUrlResizer resizer = ImageUrlResizer.INSTANCE;

        assertEquals("http://images.cdn.example/group1/cover.jpg!xmagick=webp&xcolumns=200",
                resizer.resize("http://static.cdn.example/group1/cover.jpg", 0.5f));
        assertEquals("http://images.cdn.example/b.png!op_type=3&xmagick=webp&xcolumns=140",
                resizer.resizeThumb("http://media.cdn.example/b.png!op_type=3"));
        assertEquals("http://images.cdn.example/dance.gif", resizer.resizeFull("http://static.cdn.example/dance.gif"));
        assertEquals("http://images.cdn.example/a.jpg!xmagick=webp", resizer.resizeFull("http://images.cdn.example/a.jpg!xmagick=webp"));
        assertEquals("http://other.example/a.jpg", resizer.resizeFull("http://other.example/a.jpg"));
    }
}
