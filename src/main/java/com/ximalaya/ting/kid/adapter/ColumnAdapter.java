/*
 * RecyclerView adapter for a column page that mixes four kinds of rows: a banner carousel, album
 * packages, a frequently-playing strip and single albums. getItemViewType picks a type constant
 * from each ColumnItem's runtime class. createColumnViewHolder builds the matching view, and
 * bindItem casts the item back to that class. Clicks from every kind of view end up at a single
 * OnItemClickListener set by the host. Single-album views find their data through the holder
 * stored as the view tag in bindItem. setItems must run before appendItems, because the item list
 * is null until then.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.album.Album;
import com.ximalaya.ting.kid.domain.model.column.AlbumPackage;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.Banners;
import com.ximalaya.ting.kid.domain.model.column.ColumnItem;
import com.ximalaya.ting.kid.domain.model.column.FrequentlyPlaying;
import com.ximalaya.ting.kid.domain.model.column.FrequentlyPlayings;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.glide.ImageLoader2;
import com.ximalaya.ting.kid.listener.OnClickListenerWrapper;
import com.ximalaya.ting.kid.router.ActionRouter;
import com.ximalaya.ting.kid.widget.AlbumItemView;
import com.ximalaya.ting.kid.widget.AlbumPackageView;
import com.ximalaya.ting.kid.widget.FrequentlyPlayingView;
import com.ximalaya.ting.kid.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

public class ColumnAdapter extends RecyclerView.Adapter<ColumnAdapter.ColumnViewHolder> {

    /**
     * The values 1 to 4 are assigned in the static block. Both view type selection and view
     * creation compare against these fields, so all of them must stay distinct.
     */
    public static int BANNER_TYPE;
    public static int ALBUM_TYPE;
    public static int ALBUM_PACKAGE_TYPE;
    public static int FREQUENTLY_PLAYING_TYPE;

    static {
        AppMethodBeat.i(13512);
        BANNER_TYPE = 1;
        ALBUM_TYPE = 2;
        ALBUM_PACKAGE_TYPE = 3;
        FREQUENTLY_PLAYING_TYPE = 4;
        AppMethodBeat.o(13512);
    }

    private List<ColumnItem> items;

    private ImageLoader2 imageLoader;
    /**
     * Each album view receives this flag when it is bound, so rows bound while images are paused
     * start in the paused state.
     */
    private boolean imageLoadPaused;

    /**
     * Used only for single-album views. Their album-package clicks are skipped here because those
     * are reported through albumPackageItemClickListener with the tapped album.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(18200);
            if (onItemClickListener == null) {
                AppMethodBeat.o(18200);
                return;
            }
            // The tag is set in bindItem, so a click on a view that was never bound would find no
            // holder.
            ColumnViewHolder viewHolder = (ColumnViewHolder) v.getTag();
            // 专辑包的为点击item中的某个专辑才算有效点击
            if (viewHolder.viewType != ALBUM_PACKAGE_TYPE) {
                onItemClickListener.onItemClick(v, (ColumnItem) viewHolder.data, viewHolder.viewType, (ColumnItem) viewHolder.data);
            }
            AppMethodBeat.o(18200);
        }
    };

    private OnItemClickListener onItemClickListener;

    private Context context;

    private AlbumPackageView.OnAlbumPackageItemClickListener albumPackageItemClickListener = new AlbumPackageView.OnAlbumPackageItemClickListener() {
        @Override
        public void onAlumPackageItemClick(View view, Album album, AlbumPackage albumPackage) {
            AppMethodBeat.i(23807);
            if (onItemClickListener == null) {
                AppMethodBeat.o(23807);
                return;
            }
            // For packages, the package is passed as the item and the tapped album as the extra
            // argument.
            onItemClickListener.onItemClick(view, albumPackage, ALBUM_PACKAGE_TYPE, album);
            AppMethodBeat.o(23807);
        }
    };

    private com.ximalaya.ting.kid.listener.OnItemClickListener<FrequentlyPlaying> frequentlyPlayingClickListener = new com.ximalaya.ting.kid.listener.OnItemClickListener<FrequentlyPlaying>() {
        @Override
        public void onItemClick(FrequentlyPlaying item) {
            AppMethodBeat.i(18166);
            if (onItemClickListener == null) {
                AppMethodBeat.o(18166);
                return;
            }
            // No view is passed, and the playing item serves as both the item and the extra
            // argument.
            onItemClickListener.onItemClick(null, item, FREQUENTLY_PLAYING_TYPE, item);
            AppMethodBeat.o(18166);
        }
    };

    private BannerView.OnBannerClickListener bannerClickListener = new BannerView.OnBannerClickListener() {
        @Override
        public void onShow(int position, Banner banner) {

        }

        @Override
        public void onClick(int position, Banner banner) {
            AppMethodBeat.i(23460);
            if (onItemClickListener != null) {
                // For banners, the extra argument is the boxed position.
                onItemClickListener.onItemClick(null, banner, BANNER_TYPE, position);
            }
            // The banner's action is routed even when no listener is set. This cast requires the
            // adapter's context to be a BaseActivity.
            ActionRouter.handleAction((BaseActivity) context, banner.action);
            AppMethodBeat.o(23460);
        }
    };

    @Override
    public void onBindViewHolder(@NonNull ColumnViewHolder columnViewHolder, int i) {
        AppMethodBeat.i(13510);
        bindItem(columnViewHolder,i);
        AppMethodBeat.o(13510);
    }

    @NonNull
    @Override
    public ColumnViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        AppMethodBeat.i(13511);
        ColumnViewHolder holder = createColumnViewHolder(viewGroup,i);
        AppMethodBeat.o(13511);
        return holder;
    }

    /**
     * The meaning of the last argument depends on the type: the album itself for albums, the
     * tapped album for packages, the item for frequently playing, and an Integer position for
     * banners.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ColumnItem item, int type, Object other);
    }

    public ColumnAdapter(Context context, ImageLoader2 imageLoader) {
        AppMethodBeat.i(13501);
        this.context = context;
        this.imageLoader = imageLoader;
        AppMethodBeat.o(13501);
    }

    /**
     * @Description 设置onItemClickListener,提供给Fragment/Activity。
     */
    public void setOnItemClickListener2(OnItemClickListener onItemClickListener) {
        // Replaces any earlier listener; with null, every click path above returns early, except
        // that banner actions are still routed.
        this.onItemClickListener = onItemClickListener;
    }

    public void setItems(List<ColumnItem> items) {
        AppMethodBeat.i(13502);
        // The caller's list is copied, so later changes to it do not reach the adapter; a null
        // argument throws at addAll.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
        AppMethodBeat.o(13502);
    }

    public void appendItems(List<ColumnItem> items) {
        AppMethodBeat.i(13503);
        // Throws if setItems was never called, because items is still null.
        this.items.addAll(items);
        notifyDataSetChanged();
        AppMethodBeat.o(13503);
    }

    @NonNull
    public ColumnViewHolder createColumnViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        AppMethodBeat.i(13504);
        View view;
        // banner
        if (viewType == BANNER_TYPE) {
	        view = inflateBannerView(viewGroup);
        } else if (viewType == ALBUM_PACKAGE_TYPE) {
            view = new AlbumPackageView(context);
            ((AlbumPackageView) view).setOnAlbumItemClickListener(albumPackageItemClickListener);
        } else if (viewType == FREQUENTLY_PLAYING_TYPE) {
            view = new FrequentlyPlayingView(context);
            ((FrequentlyPlayingView) view).setOnItemClickListener(frequentlyPlayingClickListener);
        } else {
	        view = AlbumItemView.create(context);
            view.setOnClickListener(new OnClickListenerWrapper(itemClickListener));
        }
        ColumnViewHolder holder = new ColumnViewHolder(view, viewType);
        AppMethodBeat.o(13504);
        return holder;
    }

    private View inflateBannerView(ViewGroup parent) {
        AppMethodBeat.i(13505);
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner, parent, false);
        AppMethodBeat.o(13505);
        return view;
    }

    public void bindItem(@NonNull ColumnViewHolder holder, int position) {
        AppMethodBeat.i(13506);
        ColumnItem item = items.get(position);
        if (holder.viewType == BANNER_TYPE) {
            Banners banners = (Banners)item;
            // A null or empty banner list leaves the banner view unconfigured for this bind.
            if (banners.banners != null && banners.banners.size() != 0) {
                ((BannerView) holder.itemView).setOnBannerClickListener(bannerClickListener);
                ((BannerView) holder.itemView).setBanners(context, banners.banners);
            }
        } else if (holder.viewType == ALBUM_PACKAGE_TYPE) {
            AlbumPackage albumPackage = (AlbumPackage) item;
            ((AlbumPackageView) holder.itemView).setData(albumPackage);
        } else if (holder.viewType == FREQUENTLY_PLAYING_TYPE) {
            FrequentlyPlayings playings = (FrequentlyPlayings) item;
            ((FrequentlyPlayingView) holder.itemView).setData(playings);
        } else {
            Album album = (Album) item;
            // Writes a 1-based rank into the album model, so position 0 shows as 1.
            album.position = position + 1;
                ((AlbumItemView) holder.itemView).setImageLoader(imageLoader, imageLoadPaused);
            ((AlbumItemView) holder.itemView).setData(album);
        }

        // itemClickListener reads the data and type from this tag when an album view is clicked.
        holder.data = item;
        holder.itemView.setTag(holder);
        AppMethodBeat.o(13506);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(13507);
        // Reports 0 before setItems so the RecyclerView draws nothing instead of reading a null
        // list.
        int count = items == null ? 0 : items.size();
        AppMethodBeat.o(13507);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        AppMethodBeat.i(13508);
        // Every ColumnItem that is not a Banners, AlbumPackage or FrequentlyPlayings is treated as
        // an album, and bindItem casts it to Album.
        int type = ALBUM_TYPE;
        ColumnItem item = items.get(position);
        if (item instanceof Banners) {
            type = BANNER_TYPE;
        } else if (item instanceof AlbumPackage) {
            type = ALBUM_PACKAGE_TYPE;
        } else if (item instanceof FrequentlyPlayings) {
            type = FREQUENTLY_PLAYING_TYPE;
        }
        AppMethodBeat.o(13508);
        return type;
    }

    public void setImageLoadPaused(boolean imageLoadPaused) {
        AppMethodBeat.i(13509);
        this.imageLoadPaused = imageLoadPaused;
        // The shared image loader is paused or resumed here, and the flag also reaches album views
        // bound from now on.
        if (this.imageLoadPaused) {
            imageLoader.pause();
        } else {
            imageLoader.resume();
        }
        AppMethodBeat.o(13509);
    }

    public static class ColumnViewHolder extends RecyclerView.ViewHolder{
        public Object data;
        public int viewType;

        /**
         * data stays null until bindItem fills it.
         */
        public ColumnViewHolder(View v, int viewType) {
            super(v);
            this.viewType = viewType;
        }
    }
}
