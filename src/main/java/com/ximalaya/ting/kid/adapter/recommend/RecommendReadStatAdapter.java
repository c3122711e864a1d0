/*
 * Shows a single reading-statistics card, built in code as a RecommendReadStatView, as the one
 * item of this column. createViewHolder gives the card's left and right views one shared listener
 * that tracks the module click, sends event 41567 and calls onReadStatCardClicked. Binding tags
 * the card and its title with the ReadStat, lets the view draw it and points the title at
 * cardClickListener. That listener sends event 41565 and calls onReadStatClicked with the tagged
 * stat. Tracking runs even when no OnReadStatClickListener is set; only the callbacks are skipped.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.ReadStat;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper;
import com.ximalaya.ting.kid.widget.RecommendReadStatView;

import app.click.ClickDebounceListener;
import app.home.floating.HomeTracker;
import app.recommend.BaseColumnListAdapter;

public class RecommendReadStatAdapter extends BaseColumnListAdapter<ReadStat, RecommendReadStatAdapter.ReadStatViewHolder> {

    /**
     * Fixed at construction. getItem returns it for every position, and the item count stays 1
     * even when it is null.
     */
    public final ReadStat readStat;
    public OnReadStatClickListener readStatClickListener;

    public RecommendReadStatAdapter(Context context, AgePageView.PageCard card, RecommendCItem item, ReadStat readStat) {
        super(context, card, item);
        this.readStat = readStat;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemCount2() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 26;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The holder looks up text_title, left_view and right_view by id, so this view must
        // contain all three.
        ReadStatViewHolder holder = new ReadStatViewHolder(new RecommendReadStatView(context, null));
        // One instance per holder, shared by the left and right views, so a tap on either side
        // leads to the same card callback.
        ClickDebounceListener debounceListener = new ClickDebounceListener() {
            @Override
            public void onDebouncedClick(View v) {
                HomeTracker.INSTANCE.trackCommonModuleClick(item, card);
                new XmTraceApi.EventBuilder().setDataMeta(41567)
                        .putProp("currPage", "channelPage").send();
                if (readStatClickListener != null) {
                    readStatClickListener.onReadStatCardClicked();
                }
            }
        };
        holder.leftView.setOnClickListener(debounceListener);
        holder.rightView.setOnClickListener(debounceListener);
        return holder;
    }

    @Override
    public ReadStat getItem(int position) {
        return readStat;
    }

    @Override
    public void bindViewHolder(ReadStatViewHolder holder, int position, ReadStat readStat) {
        HomeTracker.INSTANCE.trackCommonModuleExposure(item, card);

        holder.itemView.setTag(readStat);
        // The title's tag is what cardClickListener casts back to ReadStat.
        holder.title.setTag(readStat);
        holder.title.setOnClickListener(cardClickListener);
        // Always true for holders made by createViewHolder; the check keeps bind from casting any
        // other view.
        if (holder.itemView instanceof RecommendReadStatView) {
            ((RecommendReadStatView) holder.itemView).bindStat(readStat);
        }
        // Each of the three clickable views gets its own tracking data, wrapping the same stat and
        // item.
        AutoTraceHelper.bindData(holder.leftView, "\u4e13\u8f91", new AlbumPointWrapper(readStat, item));
        AutoTraceHelper.bindData(holder.rightView, "\u4e13\u8f91", new AlbumPointWrapper(readStat, item));
        AutoTraceHelper.bindData(holder.title, "\u4e13\u8f91", new AlbumPointWrapper(readStat, item));
    }

    /**
     * Handles title taps only: it sends the event and passes the stat stored as the title's tag to
     * onReadStatClicked.
     */
    public final View.OnClickListener cardClickListener = new ClickDebounceListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new XmTraceApi.EventBuilder().setDataMeta(41565)
                .putProp("currPage", "channelPage").send();
            if (readStatClickListener != null) {
                readStatClickListener.onReadStatClicked((ReadStat) v.getTag());
            }
        }
    });

    public void setReadStatClickListener(OnReadStatClickListener listener) {
        readStatClickListener = listener;
    }

    public interface OnReadStatClickListener {
        void onReadStatClicked(ReadStat readStat);
        void onReadStatCardClicked();
    }

    public static class ReadStatViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public View leftView, rightView;

        public ReadStatViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_title);
            leftView = itemView.findViewById(R.id.left_view);
            rightView = itemView.findViewById(R.id.right_view);
        }
    }
}
