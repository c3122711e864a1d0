/*
 * Lists the albums of one album package or tag as a full page with toolbar, back button and slide
 * animations. onCreate builds a bare Column from the content id in the arguments. Each reload asks
 * createLoadMoreManager for an AlbumPackageLoader, which this class keeps so applyTitle can read
 * its title once the first page arrives. The channel and module fields read in onCreate feed only
 * the tracking calls here and in ColumnFragment.
 */
package com.ximalaya.ting.kid.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevio.ta_yxp_ac_sdk.R;
import com.ximalaya.ting.kid.adapter.column.AlbumPackageColumnAdapter;
import com.ximalaya.ting.kid.domain.model.column.Column;
import com.ximalaya.ting.kid.domain.model.column.ColumnItem;
import com.ximalaya.ting.kid.widget.loadmore.LoadMoreManager;

import app.column.AlbumPackageLoader;
import app.trace2.ChannelTrace;

public class AlbumPackageColumnFragment extends ColumnFragment {
    public long tagId;
    public AlbumPackageLoader albumLoader;
    // tracker
    public int contentType;
    /**
     * Stays null when there are no arguments; with arguments, getLong gives 0 for a missing key.
     */
    public Long channelPageId;
    /**
     * The empty-string defaults hold only without arguments: with arguments, getString returns
     * null for a missing key and overwrites them.
     */
    public String  channelTitle = "";
    public String moduleTitle = "";
    public String moduleTag = "";
    public String title = "";

    @Override
    public void applyTitle() {
        super.applyTitle();
        if(tagId!=0 && !TextUtils.isEmpty(title)){
            setTitle(title);
        }

        if (albumLoader != null && !TextUtils.isEmpty(albumLoader.title)) {
            setTitle(albumLoader.title);
        }
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        sendKeyBackEvent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long id = 0;
        contentType = 0;
        if(getArguments()!=null) {
            id = getArguments().getLong("contentsId");
            contentType = getArguments().getInt("contentType");
            channelTitle = getArguments().getString("channelTitle");
            channelPageId = getArguments().getLong("channelPageId");
            moduleTitle = getArguments().getString("moduleTitle");
            moduleTag = getArguments().getString("moduleTag");
            title = getArguments().getString("title");
            tagId = getArguments().getLong("tagId");
        }
        // Replaces any column that ColumnFragment.onCreate read from the arguments; with no
        // arguments the id is 0.
        column = new Column(id,null);

        // Marks the page visible up front, so onViewCreated enables the adapter without waiting
        // for setUserVisibleHint.
        userVisible = true;
    }

    @Override
    public void onPause(){
        // Each pause reports a module click and each resume a module show, both with the same
        // channel and module fields.
        ChannelTrace.trackChannelModuleClick(channelTitle,channelPageId,moduleTitle,moduleTag,"");
        super.onPause();
    }

    @Override
    public void onResume(){
        ChannelTrace.trackChannelModuleShow(channelTitle,channelPageId,moduleTitle,moduleTag,"");
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View topPaddingView = view.findViewById(R.id.space_toolbar_top_padding);
        if (topPaddingView != null) {
            topPaddingView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public LoadMoreManager<ColumnItem> createLoadMoreManager(long columnId) {
        // Built anew on each reload(), so a refresh starts again from the first page.
        albumLoader = new AlbumPackageLoader(getContentService2(), title, tagId, contentType, columnId);
        return albumLoader;
    }

    @Override
    public View getTopPaddingView() {
        // getView is non-null only while the fragment's view exists, so this must not be called
        // outside that span.
        return getView().findViewById(R.id.space_toolbar_top_padding);
    }

    @Override
    public int getLeftIconRes() {
        return R.drawable.btn_back;
    }
    @Override
    public int getTitleRes() {
        return R.string.ximalaya_kids;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public int getPlayerGravity() {
        return Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public boolean canEdgeDrag() {
        return true;
    }

    @Override
    public int getEnterAnimation() {
        return R.anim.activity_slide_in_right;
    }

    @Override
    public int getExitAnimation() {
        return R.anim.activity_slide_out_right;
    }

    @Override
    public boolean isChild() {
        return false;
    }

    @Override
    public boolean isPunchTipsEnabled(){
        return false;
    }

    @Override
    public void onTitleSet(TextView tvTitle) {
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new AlbumPackageColumnAdapter(mBaseActivity);
    }
}
