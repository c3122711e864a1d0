/*
 * Binds album search results into RecyclerView rows as an adapter delegate. Each row shows the
 * title with the search keyword highlighted, a cover with label and sample-expiry info, the intro
 * and the play count, plus optional tags, a level icon, a level label and a ranking line. Albums
 * live in one list: setAlbums replaces it, addAlbums appends to it, and getItem and getItemCount2
 * read from it. Binding stores each album as its row's tag, and the shared click listener reads
 * that tag back to report the tapped album, together with the whole list, to
 * OnSearchAlbumListener, which also hears every bind.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.domain.model.album.AlbumDetailRankInfo;
import com.ximalaya.ting.kid.domain.model.search.SearchAlbum;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.widget.taglayout.TagLayout;

import java.util.List;

import app.album.DrawableResolver;
import app.util4.ImageUtil;
import app.util4.ResourceUtils;
import recycler.AdapterDelegate;
import app.tag.TagEntity;
import app.core.ImageUrlResizer;
import app.util3.NumberUtils;
import app.util3.SpanTextFactory;
import app.util3.SubscriptionHelper;

public class SearchAlbumAdapter extends AdapterDelegate<SearchAlbum, SearchAlbumAdapter.AlbumViewHolder> {
    public Context context;
    /**
     * Backing list for positions. It stays null until setAlbums is called, and addAlbums appends
     * to this same object, so the list must be modifiable.
     */
    public List<SearchAlbum> albums;
    public OnSearchAlbumListener listener;
    /**
     * Text highlighted in titles; it stays null until setKeyword is first called.
     */
    public String keyword;

    public SearchAlbumAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null keyword is stored as an empty string, so after any call the highlight step never
     * receives null.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (this.keyword == null) {
            this.keyword = "";
        }
    }

    /**
     * The previous list is emptied in place before the reference is swapped, so any other code
     * still holding that old list sees it cleared. No change notification is sent here.
     */
    public void setAlbums(List<SearchAlbum> albums) {
        if (this.albums != null && this.albums.size() > 0) {
            this.albums.clear();
        }
        this.albums = albums;
    }

    /**
     * Requires an earlier setAlbums with a non-null, modifiable list, otherwise this throws. It
     * sends no change notification either.
     */
    public void addAlbums(List<SearchAlbum> albums) {
        this.albums.addAll(albums);
    }

    /**
     * One listener instance serves every row; it knows which album was tapped only through the row
     * tag set in bindAlbumItem.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAlbumClick(albums, (SearchAlbum) v.getTag());
            }
        }
    };

    @Override
    public SearchAlbum getItem(int position) {
        return albums.get(position);
    }

    @Override
    public void bindViewHolder(AlbumViewHolder holder, int position, SearchAlbum item) {
        bindAlbumItem(holder, item);
    }

    public final void bindAlbumItem(AlbumViewHolder holder, SearchAlbum album) {
        // Tag and listener are set on every bind because rows are recycled; a stale tag would make
        // a tap report the album that was bound before.
        holder.itemView.setTag(album);
        holder.itemView.setOnClickListener(clickListener);

        holder.title.setText(SpanTextFactory.highlightKeywords(album.getTitle(),
                ContextCompat.getColor(context, 2131101019), keyword));
        holder.cover.setLabelInfo(album.getLabelType(), SubscriptionHelper.isEnabled());
        holder.cover.setSampleAlbumExpireTime(album.getSampleAlbumExpireTime());
        holder.intro.setText(album.getShortIntro());
        // Picks one of two play-count icons depending on whether the album is a picture book, and
        // places it at the start of the text.
        int iconResId = album.isPicBook() ? 2131231128 : 2131231130;
        holder.playCount.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        holder.playCount.setText(NumberUtils.formatCountCn(album.getPlayCount()));
        String cover = ImageUrlResizer.INSTANCE.resizeThumb(album.getCoverPath());
        ImageUtil.INSTANCE.loadUrlWithPlaceholders(holder.cover, cover, 2131231682, 0);

        // Null and empty label lists both hide the tag row, and GONE also frees its space so the
        // layout collapses.
        if (album.getLabels() == null || album.getLabels().isEmpty()) {
            holder.tags.setVisibility(View.GONE);
        } else {
            holder.tags.setVisibility(View.VISIBLE);
            holder.tags.setTagEntities(TagEntity.TagEntityConverter.toTagEntities(album.getLabels()));
        }

        // A level of 0 or below hides the icon; for a positive level such as 3, the drawable comes
        // from DrawableResolver.getIconRes(3).
        if (album.getLevel() <= 0) {
            holder.levelIcon.setVisibility(View.GONE);
        } else {
            holder.levelIcon.setVisibility(View.VISIBLE);
            int res = DrawableResolver.INSTANCE.getIconRes(album.getLevel());
            holder.levelIcon.setImageResource(res);
        }

        // Only the first level label is shown, yet its background and text colour come from the
        // numeric level, so visibility here depends on the labels list and not on the level.
        List<String> labels = album.getLevelLabels();
        if (labels == null || labels.isEmpty()) {
            holder.levelLabel.setVisibility(View.GONE);
        } else {
            holder.levelLabel.setVisibility(View.VISIBLE);
            holder.levelLabel.setBackgroundResource(DrawableResolver.INSTANCE.getBgRes(album.getLevel()));
            holder.levelLabel.setTextColor(ResourceUtils.INSTANCE.getColor(DrawableResolver.INSTANCE.getTextColor(album.getLevel())));
            holder.levelLabel.setText(labels.get(0));
        }

        AlbumDetailRankInfo rankInfo = album.getAlbumRankInfoVO();
        if (rankInfo == null || !rankInfo.isInRank()) {
            holder.rankText.setVisibility(View.GONE);
        } else {
            // For ranking 5 and rank name "Top", this shows "NO.5 Top"; the text is set before the
            // view is made visible.
            holder.rankText.setText(String.format("NO.%s %s", rankInfo.getRanking(), rankInfo.getRankName()));
            holder.rankText.setVisibility(View.VISIBLE);
        }

        // Fires once per bind, after all views are filled, so a recycled or refreshed row reports
        // the same album again.
        if (listener != null) {
            listener.onBindView(album);
        }
    }

    /**
     * Every position returns the same view type, so all rows of this delegate share one layout and
     * holder type.
     */
    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    @NonNull
    @Override
    public AlbumViewHolder createViewHolder(@NonNull ViewGroup parent, int i) {
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(2131559015, parent, false));
    }

    /**
     * Looks up each child view once when a row is inflated, so binding only sets values; the casts
     * require the layout's views to be of these types.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public AlbumTagImageView cover;
        public TextView title;
        public TextView intro;
        public TextView playCount;
        public TagLayout tags;
        public ImageView levelIcon;
        public TextView levelLabel;
        public TextView rankText;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            cover = (AlbumTagImageView) itemView.findViewById(2131363231);
            title = (TextView) itemView.findViewById(2131365431);
            intro = (TextView) itemView.findViewById(2131365521);
            playCount = (TextView) itemView.findViewById(2131365198);
            tags = (TagLayout) itemView.findViewById(2131364848);
            levelIcon = (ImageView) itemView.findViewById(2131363765);
            levelLabel = itemView.findViewById(2131363769);
            rankText = itemView.findViewById(2131365480);
        }
    }

    /**
     * onAlbumClick receives the adapter's own list object, not a copy, plus the album tagged on
     * the tapped row.
     */
    public interface OnSearchAlbumListener {
        void onAlbumClick(List<SearchAlbum> albums, SearchAlbum clicked);

        void onBindView(SearchAlbum album);
    }

    public void setListener(OnSearchAlbumListener listener) {
        this.listener = listener;
    }

    /**
     * Reports zero when no list has been set yet, so it can be queried before setAlbums without a
     * null dereference.
     */
    @Override
    public int getItemCount2() {
        return albums == null ? 0 : albums.size();
    }
}
