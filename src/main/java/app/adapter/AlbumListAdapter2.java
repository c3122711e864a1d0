package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.recommend.MostListenAdapter;
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;

import java.util.List;

import app.click.ClickDebounceListener;
import app.core.ImageUrlResizer;
import app.home.floating.HomeTracker;
import app.util4.ImageUtil;

/**
 * The horizontal album row of a home column: cover and title of each album. A tap is tracked and
 * handed to the listener with the column item.
 */
public class AlbumListAdapter2 extends RecyclerView.Adapter<AlbumListAdapter2.AlbumViewHolder> {

    public final Context context;
    public final AgePageView.PageCard card;
    public final RecommendCItem item;
    public List<HomeAlbum> albums;
    public MostListenAdapter.OnMostListenListener listener;
    /**
     * 0 keeps the title colour of the layout.
     */
    public int textColor;

    public AlbumListAdapter2(Context context, AgePageView.PageCard card, RecommendCItem item) {
        this.context = context;
        this.card = card;
        this.item = item;
    }

    public void setListener(MostListenAdapter.OnMostListenListener listener) {
        this.listener = listener;
    }

    public void setAlbums(List<HomeAlbum> albums) {
        this.albums = albums;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.view_most_listen_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        HomeAlbum album = albums.get(position);
        holder.title.setText(album.getTitle());
        if (textColor != 0) {
            holder.title.setTextColor(textColor);
        }
        ImageUtil.INSTANCE.loadUrl(holder.cover, ImageUrlResizer.INSTANCE.resizeThumb(album.getCoverPath()));
        HomeTracker.INSTANCE.trackHomeAlbumExposure(item, card, position, album);
        holder.itemView.setOnClickListener(new ClickDebounceListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeTracker.INSTANCE.trackHomeAlbumClick(item, card, position, album);
                if (listener != null) {
                    listener.onMostListenClick(item, album);
                }
            }
        }));
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        public TextView title;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
