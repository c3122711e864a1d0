package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetailRankInfo;
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.HomeBg;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.column.ThemeItemC;
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper;
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;
import com.ximalaya.ting.kid.widget.AlbumTagInfo;
import com.ximalaya.ting.kid.widget.taglayout.TagLayout;

import java.util.List;

import app.album.DrawableResolver;
import app.click.ClickDebounceListener;
import app.recommend.BaseColumnListAdapter;
import app.util2.LandModeHelper;
import app.tag.TagEntity.TagEntityConverter;
import app.home.floating.HomeTracker;
import app.util4.LogUtil;
import app.util4.ResourceUtils;

/**
 * Column adapter that shows one album per row: cover, title, intro or comment, tags, level icon,
 * level label and rank line.
 */
public class RecommendThemeAdapter extends BaseColumnListAdapter<HomeAlbum, RecommendThemeAdapter.AlbumViewHolder> {

    /**
     * Holds the row's views, each looked up once from list_item_recommend_album_single_row_v2 when
     * the holder is created.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        public AlbumTagImageLayout albumCover;
        public TextView title;
        public TextView intro;
        public TagLayout tagLayout;
        public ImageView levelIcon;
        public TextView levelLabel;
        public TextView rankText;
        public ConstraintLayout commentLayout;
        public ConstraintLayout extraLayout;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            albumCover = itemView.findViewById(R.id.iv_album_cover);
            title = itemView.findViewById(R.id.tv_title);
            intro = itemView.findViewById(R.id.tv_intro);
            tagLayout = itemView.findViewById(R.id.tag_layout);
            levelIcon = itemView.findViewById(R.id.iv_level);
            levelLabel = itemView.findViewById(R.id.tv_level_label);
            rankText = itemView.findViewById(R.id.tv_rank);
            commentLayout = itemView.findViewById(R.id.cl_comment_layout);
            extraLayout = itemView.findViewById(R.id.cl_extra);
        }
    }

    public final List<HomeAlbum> albumList;
    public final HomeBg homeBg;

    /**
     * Albums come from themeItem and the background from item. A null album list or background is
     * handled by the count and bind checks.
     */
    public RecommendThemeAdapter(Context context, AgePageView.PageCard card, RecommendCItem item, ThemeItemC themeItem) {
        super(context, card, item);
        albumList = themeItem.getAlbumList();
        homeBg = item.getHomeBg();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        AlbumViewHolder holder = new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_recommend_album_single_row_v2, parent, false));
        ViewGroup.LayoutParams layoutParams = holder.albumCover.getLayoutParams();
        // Only the horizontal padding depends on orientation. Top and bottom keep the layout's own
        // values.
        if (LandModeHelper.INSTANCE.isLandscapeMode()) {
            int padding = ResourceUtils.INSTANCE.getDimensionPixelSize(R.dimen.btv_land_recommend_padding);
            holder.itemView.setPadding(padding, holder.itemView.getPaddingTop(), padding, holder.itemView.getPaddingBottom());
        } else {
            int padding = ResourceUtils.INSTANCE.getDimensionPixelSize(R.dimen.recommend_padding);
            holder.itemView.setPadding(padding, holder.itemView.getPaddingTop(), padding, holder.itemView.getPaddingBottom());
        }
        holder.albumCover.setLayoutParams(layoutParams);
        return holder;
    }

    /**
     * 构建大人评论样式
     *
     * @param comment 大人评论
     * @return SpannableStringBuilder
     */
    public SpannableStringBuilder buildCommentSpan(String comment) {
        // Any exception returns an empty builder, which bindViewHolder then treats as no comment.
        try {
            String placeHolder = "[icon]";
            // For example, comment abc gives [icon] “abc”. The placeholder's characters are later
            // drawn as the icon.
            String commentText = placeHolder + " “" + comment + "”";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(commentText);
            Drawable drawable = ContextCompat.getDrawable(TingApplication.getAppContext(), R.drawable.ic_like);
            ImageSpan imageSpan;
            if (drawable != null) {
                float scale = 0.9f;
                // Bounds are scaled to 90% and truncated to whole pixels, so a 40x40 icon becomes
                // 36x36.
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale));
                imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE){
                    @Override
                    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                        Drawable drawable = getDrawable();
                        canvas.save();
                        // y is the baseline, so this puts the icon's bottom edge on the baseline
                        // before the extra shift. That shift is in raw pixels and does not follow
                        // screen density.
                        int transY = y - drawable.getBounds().bottom;
                        // 图标向下偏移 6 像素
                        transY = transY + 6;
                        canvas.translate(x, transY);
                        drawable.draw(canvas);
                        canvas.restore();
                    }
                };
                // Without a drawable no image span is set, and the placeholder text stays visible
                // as plain text.
                spannableStringBuilder.setSpan(imageSpan, 0, placeHolder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 设置评论文字颜色
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.INSTANCE.getColor(R.color.color_9a7241)), 0, commentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;
        } catch (Exception ignore) {
        }
        return new SpannableStringBuilder();
    }

    @Override
    public void bindViewHolder(AlbumViewHolder holder, int position, HomeAlbum homeAlbum) {
        // Position is reported 1-based. Exposure is recorded on every bind, including rebinds
        // after scrolling.
        HomeTracker.INSTANCE.trackHomeAlbumExposure(item, this.card, position + 1, homeAlbum);
        AutoTraceHelper.b(holder.itemView, "单层专辑", new AlbumPointWrapper(homeAlbum, item));
        // The shared click listener reads the album and position back from these tags, so they
        // must be set again on each bind.
        holder.itemView.setTag(homeAlbum);
        holder.itemView.setTag(R.id.view_track_position, position);
        holder.itemView.setOnClickListener(clickListener);

        LogUtil.INSTANCE.logDebug("RecommendAlbumSingleRowV2Adapter", "onBindViewHolder: " + homeAlbum.getTitle() + " " + homeAlbum.commentContent);

        // 构建大人评论
        String commentContent = homeAlbum.commentContent;
        SpannableStringBuilder commentStr = buildCommentSpan(commentContent);
        boolean hasComment = false;
        // A comment counts only if the raw text is non-empty and the span was built. A failed
        // build gives an empty builder.
        if (!TextUtils.isEmpty(commentContent) && commentStr.length() > 0) {
            hasComment = true;
        }

        holder.title.setText(homeAlbum.getTitle());
        holder.intro.setText(homeAlbum.briefIntro);

        // The cover shows the medal only when the icon type is 2.
        boolean showMedal = homeAlbum.getIconType() == 2;
        holder.albumCover.setAlbumInfo(new AlbumTagInfo(
                homeAlbum.coverImageUrl, showMedal, 0, homeAlbum.playTimes,
                homeAlbum.labelType, false, false, "", false, false, null));

        // A comment takes the place of the tag row. Tags show only when there are labels and no
        // comment.
        if (homeAlbum.labels != null && !homeAlbum.labels.isEmpty() && !hasComment) {
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.tagLayout.setTagEntities(TagEntityConverter.INSTANCE.toTagEntities(homeAlbum.labels));
        } else {
            holder.tagLayout.setVisibility(View.GONE);
        }

        // The color string must be one Color.parseColor accepts, or it throws. When the condition
        // fails, the background is left unchanged.
        if (homeBg != null && homeBg.getBgType() == 1 && !TextUtils.isEmpty(homeBg.getBgInvoke())) {
            holder.itemView.setBackgroundColor(Color.parseColor(homeBg.getBgInvoke()));
        }

        // 设置专辑评价
        int albumLevel = homeAlbum.getLevelInt();
        if (albumLevel > 0) {
            holder.levelIcon.setVisibility(View.VISIBLE);
            int levelDrawableResId = DrawableResolver.INSTANCE.getBgRes(albumLevel);
            holder.levelIcon.setImageResource(levelDrawableResId);
        } else {
            holder.levelIcon.setVisibility(View.GONE);
        }

        // 设置专辑评语
        List<String> levelLabels = homeAlbum.levelLabels;
        if (levelLabels != null && !levelLabels.isEmpty()) {
            holder.levelLabel.setVisibility(View.VISIBLE);
            // Background and text color follow albumLevel even when the level icon is hidden. Only
            // the first label is shown.
            holder.levelLabel.setBackgroundResource(DrawableResolver.INSTANCE.getIconRes(albumLevel));
            holder.levelLabel.setTextColor(ResourceUtils.INSTANCE.getColor(DrawableResolver.INSTANCE.getTextColor(albumLevel)));
            String content = levelLabels.get(0);
            holder.levelLabel.setText(content);
        } else {
            holder.levelLabel.setVisibility(View.GONE);
        }

        // 设置排行信息
        AlbumDetailRankInfo rankInfo = homeAlbum.albumRankInfoVO;
        if (rankInfo != null && rankInfo.isInRank()) {
            // For example, ranking 3 gives "NO.3 " followed by the rank name.
            holder.rankText.setText(String.format("NO.%s %s", rankInfo.getRanking(), rankInfo.getRankName()));
            holder.rankText.setVisibility(View.VISIBLE);
        } else {
            holder.rankText.setVisibility(View.GONE);
        }

        // This must run after the rank, level label and level icon visibility is set above. The
        // intro is hidden only when a comment shows together with at least one of them.
        if (hasComment && (holder.rankText.getVisibility() != View.GONE ||
                holder.levelLabel.getVisibility() != View.GONE ||
                holder.levelIcon.getVisibility() != View.GONE)) {
            holder.intro.setVisibility(View.GONE);
        } else {
            holder.intro.setVisibility(View.VISIBLE);
        }
        // 设置大人评论
        if (hasComment) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            // 获取ConstraintLayout中的TextView并设置评论内容
            TextView commentTextView = holder.commentLayout.findViewById(R.id.tv_comment);
            commentTextView.setText(commentStr);
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public int getSpanSize2() {
        // Each row takes two spans in landscape and one otherwise.
        return LandModeHelper.INSTANCE.isLandscapeMode() ? 2 : 1;
    }

    @Override
    public int getItemCount2() {
        // A null list yields no rows, so getItem is never reached with it.
        return albumList == null ? 0 : albumList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 8;
    }

    @Override
    public HomeAlbum getItem(int position) {
        return albumList.get(position);
    }

    /**
     * One listener serves every row. It reads the album and position from the view tags, so it
     * always follows the latest bind.
     */
    public final View.OnClickListener clickListener = new ClickDebounceListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.view_track_position) instanceof Integer
                    && v.getTag() instanceof HomeAlbum) {
                int position = (int) v.getTag(R.id.view_track_position);
                HomeAlbum homeAlbum = (HomeAlbum) v.getTag();
                // The click position is 1-based, matching the exposure.
                HomeTracker.INSTANCE.trackHomeAlbumClick(item, card, position + 1, homeAlbum);
            }
            if (onMoreColumnAlbumClick != null) {
                onMoreColumnAlbumClick.onAlbumClick((HomeAlbum) v.getTag(), item);
            }
        }
    });

    public RecommendAlbumGridAdapter.OnMoreColumnAlbumClick onMoreColumnAlbumClick;

    public void setOnMoreColumnAlbumClick(RecommendAlbumGridAdapter.OnMoreColumnAlbumClick moreClickListener) {
        onMoreColumnAlbumClick = moreClickListener;
    }

}
