package core.kid.base.ui.fragment.launch;

import android.view.View;

import com.ximalaya.ting.kid.fragment.launch.GuideFragment;

/**
 * Shared by the guide's start and skip buttons: either one closes the guide.
 */
public class GuideClickListener implements View.OnClickListener {

    private final GuideFragment fragment;

    public GuideClickListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finish();
    }
}
