/*
 * Lists timer choices and shows a check icon on the one equal to selectedTimer. populateTimers
 * builds the fixed list, and bindTimer labels each row through formatLabel and marks it through
 * isSelected. The shared click listener only reports the tapped Timer. The check moves only when
 * setSelectedTimer is called.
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
import com.ximalaya.ting.kid.playerservice.model.Timer;

import java.util.ArrayList;
import java.util.List;

public class TimerAdapter extends RecyclerView.Adapter<TimerAdapter.TimerViewHolder> {
    public Context context;
    /**
     * This stays null until populateTimers runs, and getItemCount returns 0 until then.
     */
    public List<Timer> timers;
    /**
     * Null stands for the "off" entry.
     */
    public Timer selectedTimer;

    public OnItemClickListener listener;

    public TimerAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public TimerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TimerViewHolder holder = new TimerViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_timer, parent, false));
        holder.itemView.setOnClickListener(itemClickListener);
        return holder;
    }

    public final void bindTimer(TimerViewHolder holder, Timer timer) {
        holder.itemView.setTag(timer);
        // INVISIBLE keeps the icon's space, so labels line up whether or not a row is checked.
        holder.iconView.setVisibility(isSelected(timer) ? View.VISIBLE : View.INVISIBLE);
        holder.textView.setText(formatLabel(timer));
        holder.textView.setSelected(isSelected(timer));
    }

    public String formatLabel(Timer timer) {
        // The null entry always gets the "off" label.
        if (timer == null) {
            return context.getString(R.string.off);
        }

        // type 1 counts chapters, type 2 counts seconds
        if (timer.getType() == 1) {
            // A count of one uses its own string, which has no number in it.
            if (timer.getValue() == 1) {
                return context.getString(R.string.timer_text_for_current_timing_chapter_count);
            } else {
                return context.getString(R.string.timer_text_for_timing_chapter_count, timer.getValue());
            }
        } else {
            // Any type other than 1 ends up here. Seconds become whole minutes: 5400 shows 90, and
            // 90 would show 1 because integer division drops the rest.
            return context.getString(R.string.timer_text_for_timing_minute, timer.getValue() / 60);
        }
    }

    public void populateTimers(boolean allowTimeBySet) {
        timers = new ArrayList<>();
        // The first row is the null "off" entry. It is selected while selectedTimer is null.
        timers.add(null);
        // With chapter timers allowed the list has 9 entries (off, 1 to 3 chapters, five
        // durations); without them it has 6.
        if (allowTimeBySet) {
            timers.add(new Timer(1, 1));
            timers.add(new Timer(1, 2));
            timers.add(new Timer(1, 3));
        }

        timers.add(new Timer(2, 10 * 60));
        timers.add(new Timer(2, 20 * 60));
        timers.add(new Timer(2, 30 * 60));
        timers.add(new Timer(2, 60 * 60));
        timers.add(new Timer(2, 90 * 60));

        notifyDataSetChanged();
    }

    /**
     * A non-null row matches by Timer.equals, so selectedTimer does not need to be the same
     * instance as the list entry.
     */
    public final boolean isSelected(Timer timer) {
        if (timer == null) {
            return selectedTimer == null;
        } else {
            return timer.equals(selectedTimer);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TimerViewHolder holder, int position) {
        Timer timer = timers.get(position);
        bindTimer(holder, timer);
    }

    public void setSelectedTimer(Timer timer) {
        this.selectedTimer = timer;
        // A full refresh rebinds every row, so the old check clears and the new one shows.
        notifyDataSetChanged();
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }

            // The tag is null for the "off" row, so listeners must accept null.
            Timer timer = (Timer) v.getTag();
            listener.onItemClick(timer);
        }
    };

    @Override
    public int getItemCount() {
        return timers == null ? 0 : timers.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Timer timer);
    }

    public static class TimerViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView iconView;

        public TimerViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup layout = (ViewGroup) itemView;
            textView = (TextView) layout.findViewById(R.id.text);
            iconView = (ImageView) layout.findViewById(R.id.check_box);
        }
    }
}
