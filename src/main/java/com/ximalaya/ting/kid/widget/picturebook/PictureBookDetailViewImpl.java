package com.ximalaya.ting.kid.widget.picturebook;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.kid.daltenix.DalteNixDetailView;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.fragment.album.PicBookDetailIntroductionFragment;

/**
 * The detail panel of the picture book player: hosts the in-player introduction fragment, in the
 * fragment manager given by the host, and has it load the detail of each resource passed to load.
 */
public class PictureBookDetailViewImpl extends FrameLayout implements DalteNixDetailView {

    private FragmentManager fragmentManager;
    private PicBookDetailIntroductionFragment fragment;

    public PictureBookDetailViewImpl(Context context) {
        super(context);
        // The fragment is placed into this view by its id.
        setId(View.generateViewId());
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void load(ResId id) {
        if (fragment == null) {
            fragment = PicBookDetailIntroductionFragment.Companion.newInPlayerInstance();
            fragmentManager.beginTransaction()
                    .replace(getId(), fragment, PicBookDetailIntroductionFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
        // Before the fragment's view exists the id is kept and loaded once the view is created.
        fragment.setResId(id);
    }
}
