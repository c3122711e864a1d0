/*
 * Shows a list of Subscription items in a RecyclerView, one row per subscription with its title,
 * last updated track and time, cover, finished icon and an update count badge. setData swaps in a
 * copy of the given list, and onBindViewHolder hands each row to bindSubscription, which stores
 * the Subscription in the row's view tag. One shared click listener reads that tag back, clears
 * the item's update count and passes the item to the OnCollectionAlbumListener. That listener also
 * hears onBindView for every row that gets bound.
 */
package com.ximalaya.ting.kid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.userdata.Subscription;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.widget.AlbumTitleTextView;

import java.util.ArrayList;
import java.util.List;

import app.util3.DateTimeUtils;
import app.util3.SubscriptionHelper;
import app.util3.ViewUtils;

import app.util4.ImageUtil;

import app.core.ImageUrlResizer;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder> {
    public static class SubscriptionViewHolder extends RecyclerView.ViewHolder {


        public TextView badgeView;
        public TextView timeView;
        public TextView trackNameView;
        public AlbumTitleTextView titleView;
        public AlbumTagImageView coverView;
        public ImageView shelfIcon;

        /**
         * Views are looked up once per holder. The root must be a ViewGroup and each id must
         * resolve to the cast type.
         */
        public SubscriptionViewHolder(View itemView) {
            super(itemView);
            ViewGroup layout = (ViewGroup) itemView;
            titleView = (AlbumTitleTextView) layout.findViewById(R.id.name);
            trackNameView = (TextView) layout.findViewById(R.id.last_update_track_name);
            timeView = (TextView) layout.findViewById(R.id.last_update_time);
            coverView = (AlbumTagImageView) layout.findViewById(R.id.cover);
            shelfIcon = (ImageView) layout.findViewById(R.id.shelf_icon);
            badgeView = (TextView) layout.findViewById(R.id.update_badge);
        }
    }

    public interface OnCollectionAlbumListener {
        void onItemClick(Subscription subscription);

        void onBindView(Subscription subscription);
    }

    public Context context;
    public List<Subscription> subscriptions;
    /**
     * While this is null, row clicks do nothing and onBindView is skipped.
     */
    public OnCollectionAlbumListener bindItem;

    public boolean editMode;

    public SubscriptionAdapter(Context context) {
        this.context = context;
        subscriptions = new ArrayList<>();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @NonNull
    @Override
    public SubscriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SubscriptionViewHolder holder = new SubscriptionViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_subscription, parent, false));
        // All rows share one listener. It finds the row's Subscription through the view tag that
        // bindSubscription sets.
        holder.itemView.setOnClickListener(itemClickListener);
        return holder;
    }

    public final void bindSubscription(SubscriptionViewHolder holder, Subscription subscription) {
        // The tag is replaced on every bind, so a recycled row always reports the subscription it
        // currently shows.
        holder.itemView.setTag(subscription);
        holder.titleView.setEnableIcon(false);
        holder.titleView.setText(subscription.albumName);

        holder.trackNameView.setText(subscription.lastUpdateTrackName);
        // A zero time counts as unknown and clears the text. Without this, a recycled row would
        // keep the previous item's time.
        if (subscription.lastUpdateTime == 0) {
            holder.timeView.setText("");
        } else {
            holder.timeView.setText(context.getString(
                    R.string.content_last_updated, DateTimeUtils.formatTimeAgo(subscription.lastUpdateTime)));
        }

        holder.coverView.setLabelInfo(subscription.labelType, SubscriptionHelper.isEnabled());

        String cover = ImageUrlResizer.INSTANCE.resizeThumb(subscription.coverImageUrl);
        ImageUtil.INSTANCE.loadUrlWithPlaceholders(
                holder.coverView, cover, R.drawable.default_album_small, 0);

        if (subscription.isOnShelf) {
            ViewUtils.applyAlpha(holder.itemView, 1.f);
            holder.coverView.setOutOfStock(false);
        } else {
            holder.coverView.setOutOfStock(true);
            ViewUtils.applyAlpha(holder.itemView, 0.5f, holder.coverView);
        }
        holder.shelfIcon.setVisibility(subscription.isFinished ? View.VISIBLE : View.GONE);

        // The badge caps its text: 7 shows "7" and 150 shows "+99". Zero or negative hides it with
        // INVISIBLE, which keeps its layout space.
        int count = subscription.updateCount;
        if (count > 0) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.badgeView.setText(count > 99 ? "+99" : String.valueOf(count));
        } else {
            holder.badgeView.setVisibility(View.INVISIBLE);
        }

        // The callback runs after every view of the row has been set.
        if (bindItem != null) {
            bindItem.onBindView(subscription);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SubscriptionViewHolder holder, int position) {
        Subscription subscription = subscriptions.get(position);
        bindSubscription(holder, subscription);
    }

    public void setData(List<Subscription> subscriptions) {
        // The adapter keeps its own copy, so later edits to the caller's list do not reach it. A
        // null argument throws from addAll.
        this.subscriptions = new ArrayList<>();
        this.subscriptions.addAll(subscriptions);
        notifyDataSetChanged();
    }

    public void setListener(OnCollectionAlbumListener listener) {
        this.bindItem = listener;
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Subscription subscription = (Subscription) v.getTag();
            if (bindItem != null) {
                // Clearing the count changes the shared Subscription object, so the badge is gone
                // after the full refresh. This only happens when a listener is set.
                if (subscription.updateCount > 0) {
                    subscription.updateCount = 0;
                    notifyDataSetChanged();
                }
                bindItem.onItemClick(subscription);
            }
        }
    };

    @Override
    public int getItemCount() {
        return subscriptions == null ? 0 : subscriptions.size();
    }
}
