/*
 * Shows a single VIP row whose only bound content is a date label built from the date string
 * passed to the constructor. Each bind records a module exposure and calls the listener's
 * onBindView, and a tap on the row records a module click and calls its onClick, both with the
 * inherited item.
 */
package com.ximalaya.ting.kid.adapter.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevio.ta_yxp_ac_sdk.R;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;

import app.click.ClickDebounceListener;
import app.home.floating.HomeTracker;
import app.recommend.BaseColumnListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecommendVipAdapter extends BaseColumnListAdapter<String, RecommendVipAdapter.VipViewHolder> {

    /**
     * Used to both parse and print the date, so the label always shows the yyyy-MM-dd form.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public final String date;
    /**
     * Optional; null only skips the callbacks, tracking still happens.
     */
    public OnRecommendVipClickListener clickListener;

    public RecommendVipAdapter(Context context, AgePageView.PageCard card, RecommendCItem item, String date) {
        super(context, card, item);
        this.date = date;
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
        return 6;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new VipViewHolder(LayoutInflater.from(context)
                .inflate(2131559501, parent, false));
    }

    @Override
    public String getItem(int position) {
        // No per-row data; binding reads the inherited item.
        return null;
    }

    @Override
    public void bindViewHolder(VipViewHolder h, int position, String item) {
        // Exposure and onBindView run on every bind, including rebinds of the same row.
        HomeTracker.INSTANCE.trackCommonModuleExposure(this.item, card);
        if (clickListener != null) {
            clickListener.onBindView(this.item);
        }

        try {
            // Parsing then reformatting normalizes the input. Example: "2024-3-5" parses leniently
            // and is shown as "2024-03-05" inside the format string. A string that does not parse
            // leaves the label empty.
            Date date = dateFormat.parse(this.date);
            h.dateView.setText(String.format(context.getString(2131953406), dateFormat.format(date)));
        } catch (ParseException e) {
            e.printStackTrace();
            h.dateView.setText("");
        }

        h.itemView.setOnClickListener(itemClickHandler);
    }

    public static class VipViewHolder extends RecyclerView.ViewHolder {

        public TextView dateView;
        public TextView subtitleView;

        public VipViewHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.tv_date);
            subtitleView = view.findViewById(R.id.tv_subtitle);
        }

    }

    public void setOnRecommendVipClickListener(OnRecommendVipClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnRecommendVipClickListener {

        void onBindView(RecommendCItem recommend);

        void onClick(RecommendCItem recommend);
    }

    /**
     * Reads item and clickListener at tap time, so a listener set after binding still receives the
     * tap.
     */
    public final View.OnClickListener itemClickHandler = new ClickDebounceListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeTracker.INSTANCE.trackCommonModuleClick(RecommendVipAdapter.this.item, card);
            if (clickListener != null) {
                clickListener.onClick(RecommendVipAdapter.this.item);
            }
        }
    });
}
