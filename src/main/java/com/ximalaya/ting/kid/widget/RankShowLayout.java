/*
 * Horizontal row that shows an album's reading leaderboard, one inflated item per ReadRank.
 * setReadRankInfo replaces the current children with a new item for each entry in list order. Each
 * item gets a badge chosen by rank, a round-cornered avatar loaded from logoPic and the nickname
 * as text.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import util2.DisplayUtils;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.album.AlbumReadRankInfo;
import com.ximalaya.ting.kid.glide.ImageLoader;
import com.ximalaya.ting.kid.util.GlideRoundTransform;

import java.util.List;

/**
 * 专辑阅读排行数据view
 */
public class RankShowLayout extends LinearLayout {

    public RankShowLayout(Context context) {
        this(context, null);
    }

    public RankShowLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankShowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // With a weight sum of 6, children that carry layout weights split the row's width in
        // sixths.
        setWeightSum(6);
    }

    public void setReadRankInfo(List<AlbumReadRankInfo.ReadRank> rankInfo) {
        // A null or empty list returns before removeAllViews, so any items already shown stay on
        // screen.
        if (rankInfo == null || rankInfo.isEmpty()) {
            return;
        }
        removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < rankInfo.size(); i++) {
            addRankItem(rankInfo.get(i), layoutInflater);
        }
    }

    private void addRankItem(AlbumReadRankInfo.ReadRank rankInfo, LayoutInflater layoutInflater) {
        // Inflated with this as parent but not attached, so the item gets LinearLayout layout
        // params; addView later attaches it at the end.
        View view = layoutInflater.inflate(R.layout.item_album_rank_show, this, false);
        ImageView imgRankTitle = view.findViewById(R.id.imgRankTitle);
        ImageView imgRankHead = view.findViewById(R.id.imgRankHead);
        TextView tvRankName = view.findViewById(R.id.tvRankName);
        int rankIconRes = getRankIconRes(rankInfo.getRank());
        // Ranks 1 to 6 pick a badge; for rank 7, getRankIconRes gives 0, which becomes a null
        // drawable and leaves the badge empty.
        imgRankTitle.setImageDrawable(rankIconRes == 0 ? null : ContextCompat.getDrawable(getContext(), rankIconRes));
        // The corner radius is 20 dp converted to pixels for the current display.
        ImageLoader.with(view).load(rankInfo.getLogoPic()).transform(new GlideRoundTransform(getContext(), DisplayUtils.dp2px(getContext(), 20.0F))).into(imgRankHead);
        tvRankName.setText(rankInfo.getNickName());
        addView(view);
    }

    private int getRankIconRes(int rank) {
        switch (rank) {
            case 1:
                return R.drawable.img_read_rank_no1;
            case 2:
                return R.drawable.img_read_rank_no2;
            case 3:
                return R.drawable.img_read_rank_no3;
            case 4:
                return R.drawable.img_read_rank_no4;
            case 5:
                return R.drawable.img_read_rank_no5;
            case 6:
                return R.drawable.img_read_rank_no6;
            default:
                return 0;
        }
    }
}
