/*
 * Builds the new-user check-in card: one row that shows either a login prompt or the check-in
 * content, each with its own horizontal album list. The mode comes from showLoginView, which is
 * fixed at construction. createViewHolder prepares both inner lists with the same decoration and
 * shared pool. bindViewHolder attaches the single AlbumListAdapter2 to whichever list is visible,
 * fills in the bonus amount and wires the debounced clickListener. Clicks on the login helper view
 * go to navigateListener and other wired views go to nonLoginListener, while album taps go through
 * mostListenListener inside the inner adapter.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AlbumListAdapter2;
import app.click.ClickDebounceListener;
import app.home.floating.HomeTracker;
import app.recommend.BaseColumnListAdapter;
import app.util3.SpanTextFactory;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.NonLoginRecommend;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.column.WelfareCardSignActivity;
import com.ximalaya.ting.kid.widget.NewUserPunchLoginView;

import java.text.DecimalFormat;
import java.util.List;

public class NewUserPunchAdapter extends BaseColumnListAdapter<NonLoginRecommend, NewUserPunchAdapter.NewUserPunchViewHolder> {

    public final RecyclerView.ItemDecoration itemDecoration;
    public final RecyclerView.RecycledViewPool recycledPool;
    public final List<HomeAlbum> albums;
    public final NonLoginRecommend recommend;
    /**
     * The pattern keeps up to two decimals and ends in a literal 元 suffix, so 19.9 formats as
     * 19.9元 and 5.0 as 5元.
     */
    public final DecimalFormat formatter = new DecimalFormat("##.##元");
    /**
     * Set once per adapter; bindViewHolder shows loginView when true and contentView when false.
     */
    public final boolean showLoginView;

    public RecommendNonLoginAdapter.OnNonLoginButtonClickListener nonLoginListener;
    public MostListenAdapter.OnMostListenListener mostListenListener;
    public OnNavigateNewUserPunchListener navigateListener;

    public NewUserPunchAdapter(Context context, AgePageView.PageCard card, RecommendCItem item, RecyclerView.RecycledViewPool recycledPool, NonLoginRecommend recommend, boolean showLoginView) {
        super(context, card, item);
        this.recycledPool = recycledPool;
        this.recommend = recommend;
        // Cached so the item count and span stay tied to whether the recommendation carried an
        // album list.
        this.albums = recommend.getAlbumList();
        this.showLoginView = showLoginView;
        int edgePadding = context.getResources().getDimensionPixelSize(R.dimen.qb_px_16);
        // Pads the first item on both sides by edgePadding and later items only on the right; the
        // same instance is added to both inner lists.
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(edgePadding, 0, edgePadding, 0);
                } else {
                    outRect.set(0, 0, edgePadding, 0);
                }
            }
        };
    }

    public void setNonLoginListener(RecommendNonLoginAdapter.OnNonLoginButtonClickListener nonLoginListener) {
        this.nonLoginListener = nonLoginListener;
    }

    public void setMostListenListener(MostListenAdapter.OnMostListenListener mostListenListener) {
        this.mostListenListener = mostListenListener;
    }

    public void setNavigateListener(OnNavigateNewUserPunchListener navigateListener) {
        this.navigateListener = navigateListener;
    }

    @Override
    public int getSpanSize2() {
        // One row when albumList is present and none when it is null.
        return albums == null ? 0 : 1;
    }

    @Override
    public int getItemCount2() {
        return albums == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The same fixed view type for every position of this card.
        return 18;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        NewUserPunchViewHolder holder = new NewUserPunchViewHolder(LayoutInflater.from(context).inflate(R.layout.k_item_home_column_new_user_punch, parent, false));

        holder.adapter = new AlbumListAdapter2(context, card, item);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        holder.recyclerView.addItemDecoration(itemDecoration);
        holder.recyclerView.setNestedScrollingEnabled(false);
        // No adapter is set here; bindViewHolder attaches it to one of the two lists depending on
        // showLoginView.
        holder.recyclerView.setRecycledViewPool(recycledPool);

        // The login view's list is set up like the content list, so either one can receive the
        // adapter at bind time.
        holder.loginView.recyclerViewLogin.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        holder.loginView.recyclerViewLogin.addItemDecoration(itemDecoration);
        holder.loginView.recyclerViewLogin.setNestedScrollingEnabled(false);
        holder.loginView.recyclerViewLogin.setRecycledViewPool(recycledPool);
        return holder;
    }

    @Override
    public NonLoginRecommend getItem(int position) {
        // Always the recommend passed to the constructor, so the item argument in bindViewHolder
        // is this same object.
        return recommend;
    }

    @Override
    public void bindViewHolder(NewUserPunchViewHolder holder, int position, NonLoginRecommend item) {
        //上报曝光
        HomeTracker.INSTANCE.trackCommonModuleExposure(this.item, card);
        // Album taps in the inner list go to the listener held at bind time; setting
        // mostListenListener later only applies on the next bind.
        holder.adapter.setListener(mostListenListener);
        holder.adapter.setTextColor(Color.WHITE);
        holder.adapter.setAlbums(item.getAlbumList());
        holder.adapter.notifyDataSetChanged();
        WelfareCardSignActivity signActivity = recommend.getWelfareCardSignActivity();
        int amount = signActivity.getTotalAmount();
        // totalAmount is divided by 100 before formatting, e.g. 1990 becomes 19.9 and then 19.9元.
        String amountStr = formatter.format(amount / 100f);
        if (showLoginView) {
            holder.loginView.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.GONE);
            // The one inner adapter is attached to the visible list and detached from the other,
            // so it never feeds two RecyclerViews at once.
            holder.loginView.recyclerViewLogin.setAdapter(holder.adapter);
            holder.recyclerView.setAdapter(null);
            holder.loginView.tvNewUserCardLoginClickHelper.setOnClickListener(clickListener);
            // The login view receives the activity and the formatted amount and renders them
            // itself.
            holder.loginView.bindData(signActivity, amountStr);
        } else {
            holder.loginView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.loginView.recyclerViewLogin.setAdapter(null);
            holder.recyclerView.setAdapter(holder.adapter);
            holder.punchButton.setOnClickListener(clickListener);
            // The amount passes through SpanTextFactory before display; the punch button and the
            // amount text share clickListener.
            holder.moneyView.setText(SpanTextFactory.limitedBonusText(amountStr));
            holder.moneyView.setOnClickListener(clickListener);
        }
    }

    /**
     * Wrapped in ClickDebounceListener; each click that gets through is tracked first and then
     * dispatched by view id.
     */
    public final View.OnClickListener clickListener = new ClickDebounceListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            HomeTracker.INSTANCE.trackCommonModuleClick(item, card);
            new XmTraceApi.EventBuilder().setMetaWithModule(30006, "").putProp("currPage", "channelPage").send();

            // The login helper view goes to the navigate listener and stops there; any other view
            // wired to this listener (punch button, amount text) falls through to the non-login
            // listener with this column's item.
            if (view.getId() == R.id.tv_new_user_card_login_click_helper) {
                if (getNavigateListener(NewUserPunchAdapter.this) != null) {
                    getNavigateListener(NewUserPunchAdapter.this).onNavigateNewUserPunch();
                }
                return;
            }
            if (getNonLoginListener(NewUserPunchAdapter.this) != null) {
                getNonLoginListener(NewUserPunchAdapter.this).onClick(item);
            }
        }
    });


    public static class NewUserPunchViewHolder extends RecyclerView.ViewHolder {

        public AlbumListAdapter2 adapter;
        public View contentView;
        public RecyclerView recyclerView;
        public View punchButton;
        public TextView moneyView;
        public NewUserPunchLoginView loginView;

        public NewUserPunchViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.cl_content);
            recyclerView = itemView.findViewById(2131364493);
            moneyView = itemView.findViewById(R.id.tv_money);
            punchButton = itemView.findViewById(R.id.tv_punch);
            loginView = itemView.findViewById(R.id.login_view);
        }
    }

    /**
     * Static accessors that the anonymous click handler uses to read the listeners at click time;
     * a null listener simply drops the click.
     */
    public static RecommendNonLoginAdapter.OnNonLoginButtonClickListener getNonLoginListener(NewUserPunchAdapter adapter) {
        return adapter.nonLoginListener;
    }

    public static OnNavigateNewUserPunchListener getNavigateListener(NewUserPunchAdapter adapter) {
        return adapter.navigateListener;
    }

    public interface OnNavigateNewUserPunchListener {
        void onNavigateNewUserPunch();
    }
}
