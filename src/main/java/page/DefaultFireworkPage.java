package page;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.kid.fragment.firework.FireworkImgFragment;
import com.ximalaya.ting.kid.listener.IFireworkPage;

/**
 * The page of image fireworks (content type 1): a pop-up showing the firework's background picture
 * and its buttons. Its resources are loaded online when shown, so nothing is downloaded or deleted
 * ahead.
 */
public class DefaultFireworkPage implements IFireworkPage {

    @Override
    public Fragment createFragmentByFirework(Firework firework) {
        String backgroundImgUrl = firework.resource != null ? firework.resource.backgroundPictureUrl : null;
        return FireworkImgFragment.newInstance(backgroundImgUrl, firework.fireworkButtons);
    }

    @Override
    public void download(Firework firework) {
    }

    @Override
    public void delete(Firework firework) {
    }
}
