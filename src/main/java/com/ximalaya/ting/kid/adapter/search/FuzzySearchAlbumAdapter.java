/*
 * Fills album rows in search results. Each row shows the album title with the current keyword
 * highlighted, plus its cover, subtitle, play count, tags, level badge and rank. The caller gives
 * the list through setAlbums and the keyword through setSearchWord. The keyword is read again on
 * every bind, so a change only shows once rows are rebound. Each bound row stores its SearchAlbum
 * as the view tag, and the one shared click listener reads that tag back to report the tapped
 * album, with the search word, to the registered OnAlbumClickListener.
 */
package com.ximalaya.ting.kid.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetailRankInfo;
import com.ximalaya.ting.kid.domain.model.search.AutoWord;
import com.ximalaya.ting.kid.domain.model.search.SearchAlbum;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.widget.taglayout.TagLayout;

import java.util.List;

import app.album.DrawableResolver;
import app.core.ImageUrlResizer;
import app.tag.TagEntity;
import app.util3.NumberUtils;
import app.util3.SpanTextFactory;
import app.util3.SubscriptionHelper;
import app.util4.ImageUtil;
import app.util4.ResourceUtils;
import recycler.AdapterDelegate;

public class FuzzySearchAlbumAdapter extends AdapterDelegate<SearchAlbum, FuzzySearchAlbumAdapter.AlbumViewHolder> {

    public Context context;

    /**
     * Backing list; a null list counts as empty in getItemCount2.
     */
    public List<SearchAlbum> albums;

    public OnAlbumClickListener albumClickListener;

    /**
     * Last word passed to setSearchWord; it is handed back unchanged with each click.
     */
    public AutoWord searchWord;

    /**
     * Text taken from searchWord for highlighting; it is an empty string when searchWord is null.
     */
    public String keyword;

    public FuzzySearchAlbumAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Every row shares one listener, so a row's identity must come from the tag set in
        // bindViewHolder, not from the listener.
        RecyclerView.ViewHolder holder = new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album_search_fuzzy, parent, false));
        holder.itemView.setOnClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void bindViewHolder(AlbumViewHolder holder, int listPosition, SearchAlbum item) {
        // Stores the item so itemClickListener can recover it; rows are reused, so the tag is
        // overwritten on each bind.
        holder.itemView.setTag(item);

        holder.title.setText(SpanTextFactory.highlightKeywords(item.getAlbumTitle(), ContextCompat.getColor(context, R.color.colorSearch), keyword));

        holder.cover.setLabelInfo(item.getLabelType(), SubscriptionHelper.isEnabled());
        holder.cover.setSampleAlbumExpireTime(item.getSampleAlbumExpireTime());

        holder.subtitle.setText(item.getSubTitle());
        // Picture-book albums get a different play-count icon on the left; the other three
        // drawable slots are cleared with 0.
        holder.playCount.setCompoundDrawablesWithIntrinsicBounds(item.isPicBook() ? R.drawable.ic_picbook_play_count : R.drawable.ic_play_count, 0, 0, 0);
        holder.playCount.setText(NumberUtils.formatCountCn(item.getAlbumPlayCount()));
        String imageUrl = ImageUrlResizer.INSTANCE.resizeThumb(item.getCoverPath());
        ImageUtil.instance.loadUrlWithPlaceholders(
                holder.cover,
                imageUrl,
                R.drawable.ic_placeholder_album,
                0
        );

        // Rows are recycled, so each optional section is hidden when its data is missing;
        // otherwise a previous album's tags, level or rank would stay visible.
        if (item.getLabels() != null && !item.getLabels().isEmpty()) {
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.tagLayout.setTagEntities(TagEntity.TagEntityConverter.convert(item.getLabels()));
        } else {
            holder.tagLayout.setVisibility(View.GONE);
        }

        // A level of 0 or below means no level badge; a positive level picks the background
        // drawable.
        if (item.getLevel() > 0) {
            holder.levelIcon.setVisibility(View.VISIBLE);

            int bgRes = DrawableResolver.INSTANCE.getBgRes(item.getLevel());
            holder.levelIcon.setImageResource(bgRes);
        } else {
            holder.levelIcon.setVisibility(View.GONE);
        }

        List<String> levelLabels = item.getLevelLabels();
        // Only the first level label is shown, styled by the same level as the icon; for example,
        // labels [a, b] show a.
        if (levelLabels != null && !levelLabels.isEmpty()) {
            holder.levelLabel.setVisibility(View.VISIBLE);
            holder.levelLabel.setBackgroundResource(DrawableResolver.INSTANCE.getIconRes(item.getLevel()));
            holder.levelLabel.setTextColor(ResourceUtils.instance.getColor(DrawableResolver.INSTANCE.getTextColor(item.getLevel())));
            holder.levelLabel.setText(levelLabels.get(0));
        } else {
            holder.levelLabel.setVisibility(View.GONE);
        }

        AlbumDetailRankInfo rankInfo = item.getAlbumRankInfoVO();
        if (rankInfo != null && rankInfo.isInRank()) {
            // Ranking and name are joined, so ranking 3 with name X gives NO.3 X.
            holder.rankLabel.setText(String.format("NO.%s %s", rankInfo.getRanking(), rankInfo.getRankName()));
            holder.rankLabel.setVisibility(View.VISIBLE);
        } else {
            holder.rankLabel.setVisibility(View.GONE);
        }

        // Lets the listener react to each album as it is bound, apart from clicks.
        if (albumClickListener != null) {
            albumClickListener.onBindView(item);
        }
    }

    @Override
    public int getItemCount2() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public SearchAlbum getItem(int position) {
        // Positions must be below getItemCount2; when albums is null the count is 0, so no
        // position is valid.
        return albums.get(position);
    }

    public void setAlbumClickListener(OnAlbumClickListener albumClickListener) {
        this.albumClickListener = albumClickListener;
    }

    public void setAlbums(List<SearchAlbum> albums) {
        this.albums = albums;
    }

    public void setSearchWord(AutoWord searchWord) {
        this.searchWord = searchWord;
        keyword = searchWord == null ? "" : searchWord.getKeyValue();
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (albumClickListener != null) {
                // The tag is the SearchAlbum set in bindViewHolder; clicks are dropped while no
                // listener is registered.
                albumClickListener.onAlbumClick((SearchAlbum) v.getTag(), searchWord);
            }
        }

    };

    public interface OnAlbumClickListener {
        void onAlbumClick(SearchAlbum album, AutoWord searchWord);

        void onBindView(SearchAlbum album);
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        public AlbumTagImageView cover;
        public TextView title;
        public TextView subtitle;
        public TextView playCount;
        public TagLayout tagLayout;
        public ImageView levelIcon;
        public TextView levelLabel;
        public TextView rankLabel;

        public AlbumViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.id_cover_ciiv);
            title = itemView.findViewById(R.id.id_title_tv);
            subtitle = itemView.findViewById(R.id.id_subtitle_tv);
            playCount = itemView.findViewById(R.id.id_album_play_count_tv);
            tagLayout = itemView.findViewById(R.id.id_tag_layout);
            levelIcon = itemView.findViewById(R.id.id_level_iv);
            levelLabel = itemView.findViewById(R.id.id_album_level2);
            rankLabel = itemView.findViewById(R.id.id_rank_tv);
        }
    }

}
