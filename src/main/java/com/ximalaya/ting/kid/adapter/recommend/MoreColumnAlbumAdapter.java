/*
 * Lays out a theme's albums as a grid of square covers, taking the number of columns from the
 * theme's single-row display count. The constructor measures the screen once to derive the cover
 * width. Each bind takes the album's position modulo the column count to pad and align the outer
 * columns against the screen edges. It also sizes cover, name and intro to one width and hides the
 * intro at three or more columns. Taps report the album from the row's tag together with the
 * theme.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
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

public class MoreColumnAlbumAdapter extends DelegateAdapter {

    private List<Album> albums;
    private Context context;
    private ThemeItem theme;
    private int    spanCount;
    private int    imageWidth;
    private OnMoreColumnAlbumClick clickListener;
    private int gapPadding;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        bindAlbum((AlbumViewHolder) holder, position, (Album) item);
    }

    public MoreColumnAlbumAdapter(Context context, ThemeItem theme) {
        this.context = context;
        this.theme = theme;
        this.albums = theme.getAlbumList();
        // spanCount must be assigned before calcItemWidth, which divides by it, and must be
        // positive: zero makes both this division and the modulo in bindAlbum throw
        // ArithmeticException.
        this.spanCount = theme.getSingleRowDisplayNum();

        calcItemWidth(context);
    }

    private void calcItemWidth(Context context) {
        // For a non-Activity context, gapPadding and imageWidth stay 0, so covers get zero size
        // and the outer columns get no edge padding.
        if (context instanceof Activity) {

            gapPadding = (int) context.getResources().getDimension(R.dimen.view_gap_scalable_large);
            int itemVerticalGap = (int) context.getResources()
                    .getDimension(R.dimen.view_gap_item);
            Display display = ((Activity) context).getWindowManager()
                    .getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);

            // Screen width minus an outer gap on each side and one gap between each pair of
            // columns, shared equally; for example 1080 px, gapPadding 40, gap 20 and three
            // columns give (1080 - (80 + 40)) / 3 = 320.
            int imageAreaWidth =
                    point.x - ((gapPadding * 2) + itemVerticalGap * (spanCount - 1));

            imageWidth = imageAreaWidth / spanCount;
        }
    }

    public void setOnAlbumClickListener(OnMoreColumnAlbumClick listener) {
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(
                R.layout.view_recommend_album, parent, false));
    }

    public void bindAlbum(AlbumViewHolder holder, int position, Album album) {
        holder.itemView.setTag(album);
        holder.itemView.setOnClickListener(itemClickListener);

        // This is the column index, not a span size: with three columns, position 4 gives 4 % 3 =
        // 1, a middle column.
        int currentSpanSize = position % spanCount;

        if (currentSpanSize == 0) {
            // The first column carries the left screen margin and aligns to the start; top padding
            // is reset to 0 and bottom padding kept. With one column every item lands here, since
            // this branch is tested first.
            holder.albumLayout.setPadding(gapPadding, 0, 0, holder.albumLayout.getPaddingBottom());
            holder.albumLayout.setGravity(Gravity.START);
        } else if (currentSpanSize == spanCount - 1) {
            // The last column carries the right screen margin and aligns to the end.
            holder.albumLayout.setPadding(0, 0, gapPadding, holder.albumLayout.getPaddingBottom());
            holder.albumLayout.setGravity(Gravity.END);
        } else {
            // Middle columns drop all side padding and centre their content.
            holder.albumLayout.setPadding(0, 0, 0, holder.albumLayout.getPaddingBottom());
            holder.albumLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        if (!TextUtils.isEmpty(album.coverImageUrl)) {
            Picasso.get()
                    .load(ImageUrlResizer.INSTANCE.resize(album.coverImageUrl, 0.5f))
                    .placeholder(R.drawable.bg_place_holder)
                    .fit()
                    .config(Bitmap.Config.RGB_565)
                    .into(holder.coverImage);
        } else {
            // Cancels a load still pending from the album this recycled row showed before, so it
            // cannot overwrite the placeholder.
            Picasso.get().cancelRequest(holder.coverImage);
            holder.coverImage.setImageResource(R.drawable.bg_place_holder);
        }

        // The cover is forced square at the computed column width, and the name and intro below
        // get the same width so their text wraps under the cover.
        ViewGroup.LayoutParams layoutParams = holder.coverImage.getLayoutParams();
        layoutParams.width  = imageWidth;
        layoutParams.height = imageWidth;
        holder.coverImage.setLayoutParams(layoutParams);
        holder.coverImage.setLabelType(album.type);

        layoutParams = holder.nameText.getLayoutParams();
        layoutParams.width  = imageWidth;
        holder.nameText.setLayoutParams(layoutParams);
        holder.nameText.setText(album.name);

        layoutParams = holder.briefText.getLayoutParams();
        layoutParams.width  = imageWidth;
        holder.briefText.setLayoutParams(layoutParams);
        holder.briefText.setText(album.briefIntro);

        holder.readingIndicator.setVisibility(album.isReadSupported ? View.VISIBLE : View.GONE);

        // With three or more columns the intro is hidden; otherwise it is shown, which undoes a
        // hide left on a recycled view.
        if (spanCount >= 3) {
            holder.briefText.setVisibility(View.GONE);
        } else {
            holder.briefText.setText(album.briefIntro);
            holder.briefText.setVisibility(View.VISIBLE);
        }

        if (theme.getBgType() == 1 && !TextUtils.isEmpty(theme.getBgInvoke())) {
            holder.itemView.setBackgroundColor(Color.parseColor(theme.getBgInvoke()));
        }
    }

    @Override
    protected int getItemCount() {

        return albums == null ? 0 : albums.size();
    }

    @Override
    protected Object getItem(int position) {
        return getAlbum(position);
    }

    protected Album getAlbum(int position) {
        return albums.get(position);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onAlbumClick((Album) v.getTag(), theme);
            }
        }
    };

    /**
     * Reports the same column count that bindAlbum uses for its modulo.
     */
    @Override
    protected int getSpanSize() {
        return spanCount;
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {


        AlbumTagImageView coverImage;
        TextView          nameText;
        TextView          briefText;
        LinearLayout      albumLayout;
        ImageView readingIndicator;

        AlbumViewHolder(final View itemView) {
            super(itemView);

            coverImage = (AlbumTagImageView) itemView.findViewById(R.id.img_cover);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            briefText = (TextView) itemView.findViewById(R.id.tv_brief_info);
            albumLayout = (LinearLayout) itemView.findViewById(R.id.ll_album);
            readingIndicator = (ImageView) itemView.findViewById(R.id.img_reading_indicator);
        }
    }

    public interface OnMoreColumnAlbumClick {
        void onAlbumClick(Album album, ThemeItem theme);
    }
}
