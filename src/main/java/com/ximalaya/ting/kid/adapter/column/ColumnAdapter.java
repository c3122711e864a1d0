/*
 * Renders a mixed list of ColumnItem entries. getItemViewType picks one of four row kinds from
 * each item's runtime class: banner carousel, album package, frequently playing strip, or single
 * album for everything else. onCreateViewHolder builds the view and attaches the matching click
 * listener. onBindViewHolder casts the item, feeds it to that view and stores the holder as the
 * view's tag. Every click path ends in the one OnItemClickListener with the column item, its type
 * and the clicked object, and banner clicks also open the banner's action through SchemeRouter.
 */
package com.ximalaya.ting.kid.adapter.column;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.column.AlbumPackage;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.Banners;
import com.ximalaya.ting.kid.domain.model.column.ColumnItem;
import com.ximalaya.ting.kid.domain.model.column.FrequentlyPlaying;
import com.ximalaya.ting.kid.domain.model.column.FrequentlyPlayings;
import com.ximalaya.ting.kid.widget.AlbumItemView;
import com.ximalaya.ting.kid.widget.AlbumPackageView;
import com.ximalaya.ting.kid.widget.FrequentlyPlayingView;
import com.ximalaya.ting.kid.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

import app.click.ClickDebounceListener;

import app.navigation.SchemeRouter;

/**
 * RecyclerView adapter for the items of a column
 */
public class ColumnAdapter extends RecyclerView.Adapter<ColumnAdapter.ColumnViewHolder> {

    public Context context;
    /**
     * This is null until addItems or setData runs, and getItemCount reports 0 until then.
     */
    public List<ColumnItem> items;

    public static int TYPE_BANNER = 1;
    public static int TYPE_ALBUM = 2;
    public static int TYPE_ALBUM_PACKAGE = 3;
    public static int TYPE_FREQUENTLY_PLAYING = 4;
    public OnItemClickListener listener;

    /**
     * The flag is copied into album views only when they are bound.
     */
    public boolean visibleToUser;

    public ColumnAdapter(Context context) {
        this.context = context;
    }

    public static class ColumnViewHolder extends RecyclerView.ViewHolder {

        public Object item;
        /**
         * The view type is stored so that binding and clicks can branch without asking the adapter
         * again.
         */
        public int viewType;

        public ColumnViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
        }
    }

    /**
     * Appends to the current items, while setData replaces them.
     */
    public void addItems(List<ColumnItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ColumnViewHolder holder, int position) {
        ColumnItem column = items.get(position);
        if (holder.viewType == TYPE_BANNER) {
            Banners banner = (Banners) column;
            // A null or empty banner list leaves the banner view as it was.
            if (banner.banners != null && banner.banners.size() != 0) {
                BannerView bannerView = (BannerView) holder.itemView;
                bannerView.setOnBannerClickListener(bannerClickListener);
                bannerView.setBanners(context, banner.banners);
            }
        } else if (holder.viewType == TYPE_ALBUM_PACKAGE) {
            AlbumPackage albumPackage = (AlbumPackage) column;
            AlbumPackageView albumPackageView = (AlbumPackageView) holder.itemView;
            albumPackageView.setData(albumPackage);
        } else if (holder.viewType == TYPE_FREQUENTLY_PLAYING) {
            FrequentlyPlayings frequentlyPlayingList = (FrequentlyPlayings) column;
            FrequentlyPlayingView frequentlyPlayingView = (FrequentlyPlayingView) holder.itemView;
            frequentlyPlayingView.setData(frequentlyPlayingList);
        } else {
            // Anything that is not a Banners, AlbumPackage or FrequentlyPlayings must be an Album,
            // or this cast throws ClassCastException.
            Album album = (Album) column;
            // Writes a 1-based position into the model: row 0 becomes 1.
            album.position = position + 1;
            ((AlbumItemView) holder.itemView).setVisibleToUser(visibleToUser);
            ((AlbumItemView) holder.itemView).setData(album);
        }

        holder.item = column;
        // itemClickListener reads this holder back to learn the item and its type.
        holder.itemView.setTag(holder);
    }

    @NonNull
    @Override
    public ColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = null;
        if (viewType == TYPE_BANNER) {
            item = inflateBannerView(parent);
        } else if (viewType == TYPE_ALBUM_PACKAGE) {
            item = new AlbumPackageView(context);
            ((AlbumPackageView) item).setOnAlbumItemClickListener(albumPackageClickListener);
        } else if (viewType == TYPE_FREQUENTLY_PLAYING) {
            item = new FrequentlyPlayingView(context);
            ((FrequentlyPlayingView) item).setOnItemClickListener(frequentlyPlayingClickListener);
        } else {
            item = AlbumItemView.obtain(context);
            // Only single album rows get this listener. The other kinds report clicks through
            // their own listeners.
            item.setOnClickListener(new ClickDebounceListener(itemClickListener));
        }
        return new ColumnViewHolder(item, viewType);
    }

    public final View inflateBannerView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
        return view;
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            ColumnViewHolder holder = (ColumnViewHolder) v.getTag();
            if (holder.viewType != TYPE_ALBUM_PACKAGE) {
                // The same item is passed both as the column item and as the clicked object.
                listener.onItemClick(v, (ColumnItem) holder.item, holder.viewType, (ColumnItem) holder.item);
            }
        }
    };


    public AlbumPackageView.OnAlbumPackageItemClickListener albumPackageClickListener
            = new AlbumPackageView.OnAlbumPackageItemClickListener() {
        @Override
        public void onAlumPackageItemClick(View v, Album album, AlbumPackage albumPackage) {
            if (listener == null) {
                return;
            }
            // The package goes in as the column item and the clicked album as the object.
            listener.onItemClick(v, albumPackage, TYPE_ALBUM_PACKAGE, album);
        }
    };

    public com.ximalaya.ting.kid.listener.OnItemClickListener<FrequentlyPlaying> frequentlyPlayingClickListener
            = new com.ximalaya.ting.kid.listener.OnItemClickListener<FrequentlyPlaying>() {
        @Override
        public void onItemClick(FrequentlyPlaying playedList) {
            if (listener == null) {
                return;
            }
            // No view is passed for these clicks.
            listener.onItemClick(null, playedList, TYPE_FREQUENTLY_PLAYING, playedList);
        }
    };

    public BannerView.OnBannerClickListener bannerClickListener = new BannerView.OnBannerClickListener() {

        @Override
        public void onShow(int position, Banner banner) {

        }

        @Override
        public void onClick(int position, Banner banner) {
            if (listener != null) {
                // The banner's position is passed as the clicked object, boxed as an Integer.
                listener.onItemClick(null, banner, TYPE_BANNER, position);
            }
            // The route opens whether or not a listener is set. The adapter's context must be a
            // KidActivity, or the cast throws.
            SchemeRouter.openUrl((KidActivity) context, banner.action);
        }
    };

    @Override
    public int getItemViewType(int position) {
        // Album is the default for any class not matched below.
        int type = TYPE_ALBUM;
        ColumnItem item = items.get(position);
        if (item instanceof Banners) {
            type = TYPE_BANNER;
        } else if (item instanceof AlbumPackage) {
            type = TYPE_ALBUM_PACKAGE;
        } else if (item instanceof FrequentlyPlayings) {
            type = TYPE_FREQUENTLY_PLAYING;
        }
        return type;
    }

    public void setData(List<ColumnItem> items) {
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Nothing is refreshed here, so the flag reaches album views only when they are next bound.
     */
    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ColumnItem columnItem, int columnType, Object item);
    }
}
