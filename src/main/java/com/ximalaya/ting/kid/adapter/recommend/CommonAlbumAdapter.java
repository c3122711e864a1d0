/*
 * Shows a theme's albums as list rows, each with a cover, name, intro, formatted play count, type
 * label and reading badge. The album list is read from the theme once, in the constructor. Every
 * row shares one click listener, which recovers its album from the row's tag and reports it
 * together with the theme.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapter;
import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.column.ThemeItem;
import app.core.ImageUrlResizer;
import app.util3.NumberUtils;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;

import java.util.List;

public class CommonAlbumAdapter extends DelegateAdapter {

    private List<Album> albums;
    private Context context;
    private OnCommonAlbumClickListener clickListener;
    private ThemeItem theme;

    /**
     * The theme must be non-null; its album list may be null, which getItemCount treats as zero
     * rows.
     */
    public CommonAlbumAdapter(Context context, ThemeItem theme) {
        this.context = context;
        this.albums  = theme.getAlbumList();
        this.theme   = theme;
    }

    public void setOnAlbumClickListener(OnCommonAlbumClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_album, parent,
            false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        bindAlbum((AlbumViewHolder) holder, position, (Album) item);
    }

    public void bindAlbum(AlbumViewHolder holder, int position, Album album) {
        // The tag is how the shared itemClickListener learns which album was tapped, so it must be
        // set on every bind as rows are recycled.
        holder.itemView.setTag(album);

        holder.itemView.setOnClickListener(itemClickListener);
        holder.nameText.setText(album.name);
        holder.briefText.setText(album.briefIntro);

        holder.playTimesText.setText(NumberUtils.formatCountCn(album.playTimes));
        holder.coverImage.setLabelType(album.type);
        if (!TextUtils.isEmpty(album.coverImageUrl)) {
            // The cover is requested at 0.35 of its size through the resizer and decoded as
            // RGB_565, two bytes per pixel instead of four.
            Picasso.get()
                    .load(ImageUrlResizer.INSTANCE.resize(album.coverImageUrl, 0.35f))
                    .placeholder(R.drawable.bg_place_holder)
                    .fit()
                    .config(Bitmap.Config.RGB_565)
                    .into(holder.coverImage);
        } else {
            // A recycled row may still have a pending load for an earlier album; cancelling it
            // stops that image from replacing the placeholder later.
            Picasso.get().cancelRequest(holder.coverImage);
            holder.coverImage.setImageResource(R.drawable.bg_place_holder);
        }

        // Set on both branches so a recycled row never keeps the badge of a previous album.
        holder.readingIndicator.setVisibility(album.isReadSupported ? View.VISIBLE : View.GONE);
    }
    
    @Override
    protected int getItemCount() {
        return albums ==null ? 0 : albums.size();
    }

    @Override
    protected Object getItem(int position) {
        return getAlbum(position);
    }

    protected Album getAlbum(int position) {
        return albums.get(position);
    }

    /**
     * One listener instance serves every row; it does nothing until setOnAlbumClickListener
     * supplies a receiver.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onAlbumClick((Album) v.getTag(), theme);
            }
        }
    };

    /**
     * Each album row reports a span of one.
     */
    @Override
    protected int getSpanSize() {
        return 1;
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        AlbumTagImageView coverImage;
        TextView          nameText, briefText, playTimesText;
        ImageView         playButton;
        ImageView         readingIndicator;

        public AlbumViewHolder(View itemView) {
            super(itemView);

            coverImage = (AlbumTagImageView) itemView.findViewById(R.id.img_cover);

            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            briefText = (TextView) itemView.findViewById(R.id.txt_desc);
            playTimesText = (TextView) itemView.findViewById(R.id.txt_play_times);
            playButton = (ImageView) itemView.findViewById(R.id.btn_play);
            readingIndicator = (ImageView) itemView.findViewById(R.id.img_reading_indicator);
        }

    }

    public interface OnCommonAlbumClickListener {
        void onAlbumClick(Album album, ThemeItem theme);
    }
}
