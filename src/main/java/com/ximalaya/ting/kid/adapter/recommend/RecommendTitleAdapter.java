/*
 * Renders one header row for a recommendation column: a title, an optional "more" link with its
 * icon, optional tags, an optional sound play strip and an optional solid background. The
 * constructor snapshots title, tags and background from the RecommendCItem, and bindViewHolder
 * reads those snapshots plus the inherited item and card, never the String it is handed. Tapping
 * the more text or its icon goes through clickListener to onMoreClick, which records a click and
 * passes the item to the OnTitleClickListener set by the caller. Each bind of a row that has a
 * more link also records an exposure for it.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.dortevio.ta_yxp_ac_sdk.R;
import com.ximalaya.ting.kid.container.sound.RecommendTitlePlayView;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.HomeBg;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.common.Tag;
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper;
import com.ximalaya.ting.kid.widget.taglayout.TagLayout;

import app.click.ClickDebounceListener;
import app.home.floating.HomeTracker;
import app.recommend.BaseColumnListAdapter;
import app.tag.TagEntity;
import app.trace2.ChannelTrace;

import java.util.HashMap;
import java.util.List;

public class RecommendTitleAdapter extends BaseColumnListAdapter<String, RecommendTitleAdapter.TitleViewHolder> {

    /**
     * Receives the item when the more text or left icon is tapped; null means taps are tracked but
     * go nowhere.
     */
    @Nullable
    public OnTitleClickListener titleClickListener;
    /**
     * When non-null, the left icon is traced under this wrapper's channel label instead of under
     * the item itself.
     */
    public AlbumPointWrapper albumPointWrapper;

    /**
     * Same as the four-argument constructor with no point wrapper.
     */
    public RecommendTitleAdapter(Context context, AgePageView.PageCard card, RecommendCItem item) {
        this(context, card, item, null);
    }

    /**
     * item must be non-null because its title, tags and background are read here once; later
     * changes to those item fields do not reach the row.
     */
    public RecommendTitleAdapter(Context context, AgePageView.PageCard card, RecommendCItem item, @Nullable AlbumPointWrapper albumPointWrapper) {
        super(context, card, item);
        this.layoutContext = context;
        this.title = item.title;
        this.tags = item.tags;
        this.homeBg = item.getHomeBg();
        this.albumPointWrapper = albumPointWrapper;
    }

    /**
     * Used only to inflate the row layout.
     */
    public final Context layoutContext;
    public final String title;
    public final List<Tag> tags;
    public final HomeBg homeBg;

    /**
     * Always one row, even with an empty title, which is why bindViewHolder collapses the view
     * instead of the row disappearing.
     */
    @Override
    public int getItemCount2() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(layoutContext).inflate(2131559493, parent, false));
    }

    /**
     * No per-row data; binding uses the adapter's own fields.
     */
    @Override
    public String getItem(int position) {
        return null;
    }

    @Override
    public void bindViewHolder(TitleViewHolder h, int position, String item) {
        // An empty title shrinks the row to 0x0 and skips all other binding, so the view keeps
        // whatever the earlier binding left on it. The else branch restores full width and wrap
        // height for a reused view that was collapsed.
        if (TextUtils.isEmpty(title)) {
            h.itemView.setLayoutParams(new ConstraintLayout.LayoutParams(0, 0));
            return;
        } else {
            h.itemView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        h.titleView.setText(title);

        // The more text and icon appear only when the item has a non-empty more link; otherwise
        // both are GONE so a recycled view does not keep them.
        if (this.item != null) {
            if (!TextUtils.isEmpty(this.item.getMoreLink())) {
                h.leftIcon.setVisibility(View.VISIBLE);
                h.moreView.setText(this.item.moreText);
                h.moreView.setVisibility(View.VISIBLE);
                h.leftIcon.setOnClickListener(clickListener);
                h.moreView.setOnClickListener(clickListener);
                if (albumPointWrapper == null) {
                    AutoTraceHelper.b(h.leftIcon, "标题", this.item);
                } else {
                    AutoTraceHelper.b(h.leftIcon, "教材教辅频道", albumPointWrapper);
                }

                // Runs on every bind, so a row bound again reports another exposure.
                trackMoreClick(true);
            } else {
                h.leftIcon.setVisibility(View.GONE);
                h.moreView.setVisibility(View.GONE);
            }
        } else {
            h.leftIcon.setVisibility(View.GONE);
            h.moreView.setVisibility(View.GONE);
        }

        bindPlayView(h);

        // Null and empty tag lists both hide the tag layout.
        if (tags != null && !tags.isEmpty()) {
            h.tagLayout.setVisibility(View.VISIBLE);
            h.tagLayout.setTagEntities(TagEntity.TagEntityConverter.toTagEntities(tags));
        } else {
            h.tagLayout.setVisibility(View.GONE);
        }

        // Only background type 1 with a non-empty bgInvoke paints a color, and that string must be
        // one Color.parseColor accepts, such as "#FFEEDD". Otherwise resource 0 clears any color
        // left by an earlier binding.
        if (homeBg != null && (homeBg.getBgType() == 1) && !TextUtils.isEmpty(this.homeBg.getBgInvoke())) {
            h.itemView.setBackgroundColor(Color.parseColor(this.homeBg.getBgInvoke()));
        } else {
            h.itemView.setBackgroundResource(0);
        }
    }

    public final void bindPlayView(TitleViewHolder h) {
        // The strip shows only for item type 26 with a non-empty sound recommendation list.
        // Example: type 26 with an empty list hides it.
        boolean isPlayItemShow = item != null && (item.itemType == 26)
                && (item.getSoundRecommendList() != null && !item.getSoundRecommendList().isEmpty());

        if (isPlayItemShow) {
            h.playView.setVisibility(View.VISIBLE);
            h.playView.setRecommendItem(item);
            h.playView.bindPlayerHelper();
            h.playView.updateText();
            ChannelTrace.trackChannelItemSlip(h.playView.getText().toString());
        } else {
            // The player handle is released before hiding so a recycled view that showed the strip
            // does not keep it bound.
            h.playView.releaseHandle();
            h.playView.setVisibility(View.GONE);
        }
    }

    public final View.OnClickListener clickListener = new ClickDebounceListener(v -> {
        onMoreClick(v);
    });

    /**
     * Tracks the tap as a click (isExposure false) before calling the listener.
     */
    private void onMoreClick(View v) {
        trackMoreClick(false);
        if (titleClickListener != null) {
            titleClickListener.onTitleClick(item);
        }
    }

    /**
     * Sends the more link and more text as extras with position 0; does nothing when item is null.
     */
    public final void trackMoreClick(boolean isExposure) {
        HashMap<String, String> extras = new HashMap<>();
        if (item != null) {
            extras.put("toUrl", item.moreLink);
            extras.put("item", item.moreText);
            HomeTracker.INSTANCE.trackModuleWithExtras(item, card, 0, isExposure, extras);
        }
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    public interface OnTitleClickListener {

        void onTitleClick(RecommendCItem item);

    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView moreView;
        public ImageView leftIcon;
        public ImageView rightIcon;
        public TagLayout tagLayout;
        public RecommendTitlePlayView playView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_more);
            leftIcon = itemView.findViewById(R.id.iv_icon_l);
            rightIcon = itemView.findViewById(R.id.iv_icon_r);
            tagLayout = itemView.findViewById(R.id.tag_layout);
            playView = itemView.findViewById(R.id.playView);
        }
    }

}
