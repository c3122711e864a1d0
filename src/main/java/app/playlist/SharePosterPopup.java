/*
 * Behaves like SharePopup, including its ShareController, but inflates the poster layout instead.
 */
package app.playlist;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;

/**
 * 分享海报Popup
 */
public class SharePosterPopup extends SharePopup {

    public SharePosterPopup(BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_share_poster;
    }
}
