/*
 * Shows a single listening-list entry with a title, subtitle and either static icons or two Lottie
 * animations, depending on the loading flag. Callers set tingList, typeId, loading and listener
 * directly as public fields. The row exists only once tingList is non-null, and typeId picks which
 * TingType's titles replace the list's own. createViewHolder keeps a weak reference to the last
 * holder it made and returns that same holder while its view is detached from any parent.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dortevio.ta_yxp_ac_sdk.R;
import com.ximalaya.ting.kid.domain.model.column.TingList;
import com.ximalaya.ting.kid.domain.model.column.TingType;

import recycler.AdapterDelegate;

import java.lang.ref.WeakReference;

/**
 * Tinglist Adapter用于听单入口
 */
public class TingListAdapter extends AdapterDelegate<TingList, TingListAdapter.ListViewHolder> {

    /**
     * Read on each bind; changing it takes effect on the next bind or through a direct
     * updateLoadingState call.
     */
    public boolean loading;
    public OnTingListListener listener;
    /**
     * Source of the row count, getItem and the value sent on click.
     */
    public TingList tingList;
    /**
     * Weak, so the cached holder can be garbage collected once nothing else holds it.
     */
    public WeakReference<ListViewHolder> holderRef;
    /**
     * Zero means no override of the list's own titles.
     */
    public long typeId;

    public TingListAdapter(Context context) {
        this.context = context;
    }

    public Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // 复用同一个 ViewHolder
        ListViewHolder cached = holderRef != null ? holderRef.get() : null;
        // A holder whose view is still attached cannot be added to a second parent, so it is only
        // reused once detached.
        if (cached != null && cached.itemView.getParent() == null) {
            return cached;
        }

        // Inflates only when no holder is cached, the cached one was collected or its view is
        // still attached, then replaces the reference.
        ListViewHolder holder = new ListViewHolder(LayoutInflater.from(context)
                .inflate(2131559521, parent, false));
        holderRef = new WeakReference<>(holder);
        return holder;

    }

    @Override
    public void bindViewHolder(ListViewHolder h, int position, TingList tingList) {
        // Also reattaches the click listener to a holder that was reused from the cache.
        h.itemView.setOnClickListener(clickListener);
        bindTitles(tingList, h.titleView, h.subtitleView);
        updateLoadingState(h, loading);
    }

    public final void updateLoadingState(ListViewHolder h, boolean loading) {
        // Loading shows both animations and makes the icons INVISIBLE, keeping their space so the
        // layout does not shift. Not loading pauses the animations before setting them GONE and
        // shows the icons again.
        if (loading) {
            h.loadingAnim.setVisibility(View.VISIBLE);
            h.playAnim.setVisibility(View.VISIBLE);
            h.iconView.setVisibility(View.INVISIBLE);
            h.altIconView.setVisibility(View.INVISIBLE);
            h.loadingAnim.playAnimation();
            h.playAnim.playAnimation();

        } else {
            h.loadingAnim.pauseAnimation();
            h.playAnim.pauseAnimation();
            h.loadingAnim.setVisibility(View.GONE);
            h.playAnim.setVisibility(View.GONE);
            h.iconView.setVisibility(View.VISIBLE);
            h.altIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts from the list's own titles, then takes the first TingType whose id equals typeId.
     * Example: typeId 3 with types [1, 3] shows the second type's texts. No match keeps the
     * defaults.
     */
    public final void bindTitles(TingList tingList, TextView title, TextView subtitle) {
        title.setText(tingList.getTitle());
        subtitle.setText(tingList.getSubTitle());
        if (typeId != 0 && tingList.getTingListList() != null) {
            for (TingType type : tingList.getTingListList()) {
                if (type.getTypeId() == typeId) {
                    title.setText(type.getTitle());
                    subtitle.setText(type.getSubTitle());
                    break;
                }
            }
        }
    }

    /**
     * Sends the adapter's tingList field, not the value bound to the view, and does nothing
     * without a listener.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onTingClick(tingList);
            }
        }
    };

    @Override
    public int getItemCount2() {
        return tingList == null ? 0 : 1;
    }

    @Override
    public TingList getItem(int position) {
        return tingList;
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView subtitleView;
        public LottieAnimationView loadingAnim;
        public LottieAnimationView playAnim;
        public ImageView iconView;
        public ImageView altIconView;

        /**
         * Each animation loads its JSON and its image assets from the activities/ assets folder.
         */
        public ListViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            loadingAnim = itemView.findViewById(R.id.anim_loading);
            playAnim = itemView.findViewById(R.id.anim_play);
            iconView = itemView.findViewById(R.id.iv_icon);
            altIconView = itemView.findViewById(R.id.iv_icon_alt);

            loadingAnim.setImageAssetsFolder("activities/");
            playAnim.setImageAssetsFolder("activities/");
            loadingAnim.setAnimation("activities/ic_home_music.json");
            playAnim.setAnimation("activities/ic_home_play.json");
        }

    }

    public interface OnTingListListener {
        void onTingClick(TingList tingList);
    }
}
