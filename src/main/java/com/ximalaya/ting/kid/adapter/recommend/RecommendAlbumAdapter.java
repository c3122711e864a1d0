/*
 * Lays out a theme's albums as a two-column grid of square covers inside a delegate list. The
 * constructor takes the albums from the ThemeItem and works out one cover size from the screen
 * width. getCount trims the count to an even number so every row is a full pair. bindAlbum places
 * each album in the left or right column by position parity, loads its cover and sizes the text to
 * the cover width. Clicks read the album back from the item view's tag and report it together with
 * the theme.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapter;
import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.column.ThemeItem;
import app.core.ImageUrlResizer;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;

import java.util.List;

public class RecommendAlbumAdapter extends DelegateAdapter {
    private Context context;
    private List<Album> albums;
    private View.OnClickListener clickListener;
    private int padding;
    private int imageSize;
    private ThemeItem theme;

    public RecommendAlbumAdapter(Context context, ThemeItem theme) {
        this.context = context;
        this.albums = theme.getAlbumList();
        this.theme = theme;
        // Two square covers fill the screen width less the outer padding on each side and one
        // gap between the columns.
        padding = (int) context.getResources().getDimension(R.dimen.view_gap_scalable_large);
        int gap = (int) context.getResources().getDimension(R.dimen.view_gap_item);
        // Example: a 1080 px wide screen with padding 48 and gap 24 gives (1080 - 96 - 24) / 2 =
        // 480 px per cover.
        imageSize = (context.getResources().getDisplayMetrics().widthPixels - padding * 2 - gap) / 2;
    }

    /**
     * Call this before items bind, because bindAlbum hands the current clickListener to each view;
     * views bound earlier keep the old listener until they are rebound.
     */
    public void setOnRecommendAlbumClickListener(OnRecommendAlbumClickListener listener) {
        this.clickListener = v -> listener.onAlbumClick((Album) v.getTag(), theme);
    }

    @Override
    protected int getCount() {
        int size = albums == null ? 0 : albums.size();
        // An odd album count drops the last album, so 5 albums give 4 items in two full rows; a
        // null list gives 0.
        if (size % 2 != 0) {
            size--;
        }
        return size;
    }

    @Override
    protected Object getItem(int position) {
        return getAlbum(position);
    }

    /**
     * There is no bounds check here; positions stay valid only because getCount never exceeds the
     * list size.
     */
    protected Album getAlbum(int position) {
        return albums.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.view_recommend_album, parent, false));
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position, Object data) {
        bindAlbum((AlbumViewHolder) holder, position, (Album) data);
    }

    public void bindAlbum(AlbumViewHolder viewHolder, int position, Album album) {
        // The tag carries the album to the shared click listener, which casts it back.
        viewHolder.itemView.setTag(album);
        viewHolder.itemView.setOnClickListener(clickListener);
        // Even positions form the left column and are padded on the start side; odd positions form
        // the right column and are padded on the end side. This matches the outer padding used in
        // the size formula.
        if (position % 2 == 0) {
            viewHolder.albumLayout.setPadding(padding, 0, 0, 0);
            viewHolder.albumLayout.setGravity(Gravity.START);
        } else {
            viewHolder.albumLayout.setPadding(0, 0, padding, 0);
            viewHolder.albumLayout.setGravity(Gravity.END);
        }
        if (!TextUtils.isEmpty(album.coverImageUrl)) {
            Picasso.get()
                    .load(ImageUrlResizer.INSTANCE.resize(album.coverImageUrl, 0.5f))
                    .placeholder(R.drawable.bg_place_holder)
                    .fit()
                    .config(Bitmap.Config.RGB_565)
                    .into(viewHolder.coverImage);
        } else {
            // Cancelling matters for recycled holders, because a load started for an earlier album
            // could otherwise finish later and replace the placeholder.
            Picasso.get().cancelRequest(viewHolder.coverImage);
            viewHolder.coverImage.setImageResource(R.drawable.bg_place_holder);
        }
        // Cover, name and brief are all set to imageSize wide, so the text lines up with and wraps
        // within the cover width.
        ViewGroup.LayoutParams coverLp = viewHolder.coverImage.getLayoutParams();
        coverLp.width = imageSize;
        coverLp.height = imageSize;
        viewHolder.coverImage.setLayoutParams(coverLp);
        viewHolder.coverImage.setLabelType(album.type);
        ViewGroup.LayoutParams nameLp = viewHolder.nameView.getLayoutParams();
        nameLp.width = imageSize;
        viewHolder.nameView.setLayoutParams(nameLp);
        viewHolder.nameView.setText(album.name);
        ViewGroup.LayoutParams briefLp = viewHolder.briefInfoView.getLayoutParams();
        briefLp.width = imageSize;
        viewHolder.briefInfoView.setLayoutParams(briefLp);
        viewHolder.briefInfoView.setText(album.briefIntro);
        viewHolder.readingIndicator.setVisibility(album.isReadSupported ? View.VISIBLE : View.GONE);
        viewHolder.briefInfoView.setText(album.briefIntro);
    }

    @Override
    protected int getColumnCount() {
        return 2;
    }

    public interface OnRecommendAlbumClickListener {
        void onAlbumClick(Album album, ThemeItem item);
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        AlbumTagImageView coverImage;
        TextView nameView;
        TextView briefInfoView;
        LinearLayout albumLayout;
        ImageView readingIndicator;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.img_cover);
            nameView = itemView.findViewById(R.id.tv_name);
            briefInfoView = itemView.findViewById(R.id.tv_brief_info);
            albumLayout = itemView.findViewById(R.id.ll_album);
            readingIndicator = itemView.findViewById(R.id.img_reading_indicator);
        }
    }
}
