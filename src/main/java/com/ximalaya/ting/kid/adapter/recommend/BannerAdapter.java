/*
 * Feeds a banner carousel into a delegating list as a single item that carries the whole banner
 * list. A created holder is cached weakly and handed back while it is detached. Each bind pushes
 * the list, the click listener and the auto-scroll setting into the BannerView.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.delegate.DelegateAdapter;
import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.widget.banner.BannerView;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerAdapter extends DelegateAdapter {

    private List<Banner>       banners;
    private Context            context;
    private BannerView.OnBannerClickListener clickListener;
    private WeakReference<BannerViewHolder> viewHolderRef;
    private boolean autoPlay;

    /**
     * Auto-scroll is on by default; bindBanner reads the flag on every bind to start or stop
     * scrolling.
     */
    public BannerAdapter(Context context) {
        this.context = context;
        this.autoPlay = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The one holder is reused while it is still reachable and not attached to a parent. The
        // weak reference lets it be collected once the list lets go of it.
        BannerViewHolder cached = viewHolderRef == null ? null : viewHolderRef.get();
        if (cached != null && cached.itemView.getParent() == null) {
            return cached;
        }
        BannerViewHolder viewHolder = new BannerViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.view_banner, parent, false));

        viewHolderRef = new WeakReference<>(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        bindBanner((BannerViewHolder) holder,position, (List<Banner>) item);
    }

    public void bindBanner(BannerViewHolder holder, int position, List<Banner> banners) {
        // The holder's root view must be the BannerView inflated from the banner layout; otherwise
        // this cast throws.
        BannerView itemView = (BannerView) holder.itemView;
        itemView.setBanners(context, banners);
        itemView.setOnBannerClickListener(clickListener);
        if (autoPlay) {
            itemView.startAutoScroll();
        } else {
            itemView.stopAutoScroll();
        }
    }

    @Override
    protected int getItemCount() {
        // A non-null list, even an empty one, yields exactly one item; null yields none.
        return banners == null ? 0 : 1;
    }

    @Override
    protected Object getItem(int position) {
        return getBannerList(position);
    }

    /**
     * Position is ignored: the single item is the entire banner list, which onBindViewHolder casts
     * back to List<Banner>.
     */
    protected List<Banner> getBannerList(int position) {
        return banners;
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {

        public BannerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
