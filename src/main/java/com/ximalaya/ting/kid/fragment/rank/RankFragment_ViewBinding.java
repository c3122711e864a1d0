/*
 * Fills the ranking page's list, header text, cover and header container fields from the inflated
 * layout, and nulls them all on unbind. Each lookup fails at once if its view is missing or has
 * another type. unbind clears the stored fragment first, so a second call throws instead of
 * clearing twice. No listeners are attached here, so unbind has nothing else to detach.
 */
package com.ximalaya.ting.kid.fragment.rank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

public class RankFragment_ViewBinding implements Unbinder {

    public RankFragment target;

    @UiThread
    public RankFragment_ViewBinding(RankFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_7f0906da, "field 'mRecyclerView'", XRecyclerView.class);
        target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tvAlbum'", TextView.class);
        target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", AlbumTagImageView.class);
        target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
        target.llAlbum = Utils.findRequiredViewAsType(source, R.id.ll_album, "field 'llAlbum'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.tvAlbum = null;
        target.imgCover = null;
        target.tvUpdateTime = null;
        target.llAlbum = null;
    }
}
