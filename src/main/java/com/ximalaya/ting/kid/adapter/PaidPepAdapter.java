/*
 * Binds PepBook items into rows by implementing AdapterDelegate's createViewHolder,
 * bindViewHolder, getItem and getItemCount2. Each row shows a resized cover, a title joined from
 * book name, grade and term, and the fixed paid status text. Clicks pass through one shared
 * wrapper that reads the book tagged on the row and forwards it to the OnItemClickListener. The
 * class has no setter for books or itemClickListener; getItemCount2 reports zero while books is
 * null.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.galnevex.peplearn.bean.PepBook;

import java.util.List;

import app.util4.ImageUtil;

import recycler.AdapterDelegate;

import app.core.ImageUrlResizer;

public class PaidPepAdapter extends AdapterDelegate<PepBook,PaidPepAdapter.PaidPepViewHolder> {

    public Context context;
    public List<PepBook> books;
    public OnItemClickListener itemClickListener;
    /**
     * One shared instance; without a listener a click does nothing.
     */
    public View.OnClickListener itemClickWrapper = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == itemClickListener) return;
            itemClickListener.onItemClick((PepBook) v.getTag());
        }
    };

    public PaidPepAdapter(Context context) {
            this.context = context;
        }

    @Override
    public void bindViewHolder(PaidPepAdapter.PaidPepViewHolder holder, int position, PepBook pepBook) {
        // The tag is refreshed on each bind, so the shared wrapper reports the book this row now
        // shows.
        holder.itemView.setTag(pepBook);
        holder.itemView.setOnClickListener(itemClickWrapper);

        // The icon URL is resized before loading, with the drawable resource passed as the
        // placeholder.
        String coverUrl = ImageUrlResizer.INSTANCE.resizeThumb(pepBook.getIconUrl());
        ImageUtil.INSTANCE
                 .loadUrlWithPlaceholders(
                         holder.cover,
                         coverUrl,
                         R.drawable.kid_album_default_cover_small,
                         0);

        // The three values are joined with no separator, so a name "Math", grade "3" and term "A"
        // give "Math3A".
        holder.title.setText(pepBook.getBookName()+pepBook.getGrade()+pepBook.getTerm());
        // Every row shows the same status string resource, whatever the book.
        holder.status.setText(R.string.paid);

    }

    @Override
    public int getItemCount2() {
        return books == null ? 0 : books.size();
    }

    @Override
    public PepBook getItem(int position) {
        // No range or null check here, so position must be below getItemCount2.
        return books.get(position);
    }

    @NonNull
    @Override
    public PaidPepAdapter.PaidPepViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PaidPepAdapter.PaidPepViewHolder(
                LayoutInflater
                        .from(context)
                        .inflate(R.layout.kid_item_paid_pep, parent, false
                        )
        );
    }

    public static class PaidPepViewHolder extends RecyclerView.ViewHolder {

        public AlbumTagImageView cover;
        public TextView title;
        public TextView status;

        public PaidPepViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
            // The status text is found under the id tv_last_track_title, the same id
            // PaidAlbumAdapter uses for its last track title.
            status = itemView.findViewById(R.id.tv_last_track_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PepBook paidAlbum);
    }

}
