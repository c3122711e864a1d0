/*
 * Popup that lists timer choices in a RecyclerView. Its adapter is built in onViewCreated, so
 * setTimer, setChecked and setItemClickListener2 need that to have run first. Item clicks go to
 * internalItemClickListener, which passes the chosen Timer to the caller's listener when one is
 * set and then dismisses the popup. The clear row only dismisses.
 */
package app.playlist;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.TimerAdapter;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.playerservice.model.Timer;
import com.ximalaya.ting.kid.widget.ListDivider;
import com.ximalaya.ting.kid.widget.popup.BasePopupWindow;

/**
 * 设置定时器Popup
 */
public class TimerPopup extends BasePopupWindow {

    public RecyclerView recyclerView;

    public TimerAdapter adapter;
    public TimerAdapter.OnItemClickListener itemClickListener;

    public TimerPopup(BaseActivity activity) {
        super(activity);
    }

    public void setItemClickListener2(TimerAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
        // The adapter always gets the internal listener, so a click dismisses the popup even if
        // the caller passed null.
        adapter.setListener(internalItemClickListener);
    }

    public TimerAdapter.OnItemClickListener internalItemClickListener = new TimerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Timer timer) {
            if(itemClickListener != null) {
                itemClickListener.onItemClick(timer);
            }
            // Unlike the clear row, choosing a timer calls clearCloseOnDismiss before dismissing.
            clearCloseOnDismiss();
            dismiss();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.popup_timer_start;
    }

    @Override
    public void onViewCreated(View contentView) {
        contentView.findViewById(R.id.clearTimerRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView = contentView.findViewById(R.id.timerDataRv);
        recyclerView.addItemDecoration(new ListDivider(activity));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TimerAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    public void setTimer(Timer timer) {
        adapter.setSelectedTimer(timer);
    }

    public void setChecked(boolean checked) {
        // Refills the adapter's timer list according to the checked flag.
        adapter.populateTimers(checked);
    }
}
