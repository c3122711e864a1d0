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
import com.ximalaya.ting.kid.domain.model.album.Album;

import java.util.List;

import app.core.ImageUrlResizer;
import app.util4.ImageUtil;

/**
 * Cover and name of each album that the member-retention dialog shows.
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumViewHolder> {

    public final Context context;
    public final List<Album> albums;

    public AlbumListAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_retention, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        Album album = albums.get(position);
        holder.title.setText(album.name);
        ImageUtil.INSTANCE.loadUrl(holder.cover, ImageUrlResizer.INSTANCE.resizeThumb(album.coverImageUrl));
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
