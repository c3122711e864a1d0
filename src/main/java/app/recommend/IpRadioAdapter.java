/*
 * Renders one IpRadioView row for a single IpRadioInfo, built in code as an IpRadioViewResView
 * rather than inflated. createViewHolder wires the action and "more" buttons to
 * ClickDebounceListener subclasses that only send click tracking through HomeTracker. Each bind
 * sends an exposure event and hands the radio info to the view.
 */
package app.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickDebounceListener;
import app.home.floating.HomeTracker;

import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.IpRadioInfo;
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem;
import com.ximalaya.ting.kid.widget.IpRadioView;
import com.ximalaya.ting.kid.widget.IpRadioViewResView;

public class IpRadioAdapter extends BaseColumnListAdapter<IpRadioInfo, IpRadioAdapter.IpRadioViewHolder> {

    public final IpRadioInfo radioInfo;

    public IpRadioAdapter(Context context, AgePageView.PageCard card, RecommendCItem item, IpRadioInfo radioInfo) {
        super(context, card, item);
        this.radioInfo = radioInfo;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The inherited item and card fields and radioInfo are read when a click arrives, not when
        // the listener is built. Later setItem or setCard calls therefore change what is tracked.
        ClickDebounceListener actionClickListener = new ClickDebounceListener() {
            @Override
            public void onDebouncedClick(View v) {
                HomeTracker.INSTANCE.trackIpRadioClick(item, card, radioInfo);
            }
        };
        ClickDebounceListener moreClickListener = new ClickDebounceListener() {
            @Override
            public void onDebouncedClick(View v) {
                HomeTracker.INSTANCE.trackChannelModuleClick(item, card);
            }
        };
        IpRadioViewResView view = new IpRadioViewResView(context, null);
        IpRadioViewHolder holder = new IpRadioViewHolder(view);
        IpRadioView radioView = view.getIpRadioView();
        radioView.setOnActionButtonClickListener(actionClickListener);
        radioView.setOnMoreClickListener(moreClickListener);
        return holder;
    }

    @Override
    public void bindViewHolder(IpRadioViewHolder holder, int position, IpRadioInfo item) {
        // Exposure is sent on every bind, including a rebind of the same row. Tracking uses the
        // stored radioInfo, while the view gets the item argument, which getItem also supplies
        // from radioInfo.
        HomeTracker.INSTANCE.trackIpRadioExposure(this.item, card, radioInfo);
        IpRadioViewResView view = (IpRadioViewResView) holder.itemView;
        IpRadioView radioView = view.getIpRadioView();
        radioView.setTag(item);
        radioView.setData(item);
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
        return 32;
    }

    @Override
    public IpRadioInfo getItem(int position) {
        return radioInfo;
    }

    public static class IpRadioViewHolder extends RecyclerView.ViewHolder {
        public IpRadioViewHolder(View itemView) {
            super(itemView);
        }
    }
}
