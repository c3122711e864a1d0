/*
 * Shows a bottom list of playback speeds read from a string array resource, marks the current
 * speed, and reports the chosen speed before dismissing. The list is built in onViewInflated,
 * which the base constructor calls, so the adapter exists once construction returns. A row click
 * goes from the adapter's shared click listener to the popup's wrapper, which notifies the caller,
 * clears the user-close flag and dismisses; the cancel button dismisses with the flag still set.
 */
package com.sylador.xiaoyasmartdevice.view.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylador.xiaoyasmartdevice.R;
import com.sylador.xiaoyasmartdevice.view.ListItemDivider;

public class SpeakerSpeedPopupWindow extends BasePopupWindow {

    /**
     * Holds the float-speed listener; it hides the base class's index-based field of the same
     * name.
     */
    private OnItemClickListener mOnItemClickListener;
    private PlaybackSpeedAdapter mAdapter;

    public SpeakerSpeedPopupWindow(Activity activity) {
        super(activity);
    }

    @Override
    public void onViewInflated(View view) {
        View mCancel = view.findViewById(R.id.btn_cancel);
        // Dismissing here leaves the user-close flag set, so the base close listener fires, unlike
        // after a selection.
        mCancel.setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new ListItemDivider(mActivity));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setHasFixedSize(true);
        // Assigned during the base constructor; the field has no initializer, so the value
        // survives subclass initialization.
        mAdapter = new PlaybackSpeedAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);
    }

    private OnItemClickListener mOnItemClickListenerWrapper = new OnItemClickListener() {
        @Override
        public void onItemClick(float playbackSpeed) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(playbackSpeed);
            }
            resetUserCloseFlag();
            dismiss();
        }
    };

    /**
     * Until this is called the adapter has no listener and row clicks are ignored.
     */
    public void setOnTimerItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        mAdapter.setOnItemClickListener(mOnItemClickListenerWrapper);
    }

    public interface OnItemClickListener {
        void onItemClick(float playbackSpeed);
    }

    @Override
    public int getLayoutId() {
        return R.layout.smart_popup_speaker_playback_speed;
    }

    public void setCurrentPlaybackSpeed(float currentPlaybackSpeed) {
        mAdapter.setCurrentPlaybackSpeed(currentPlaybackSpeed);
    }

    /**
     * Each array entry must parse as a float; rows show it with an "x" suffix, e.g. "1.5" becomes
     * "1.5x".
     */
    public static class PlaybackSpeedAdapter extends RecyclerView.Adapter<PlaybackSpeedAdapter.ViewHolder> {

        private Context mContext;
        private String[] mPlaybackSpeedList;
        private OnItemClickListener mOnItemClickListener;

        public PlaybackSpeedAdapter(Context context) {
            mContext = context;
            mPlaybackSpeedList = context.getResources().getStringArray(R.array.speaker_speed_list);
        }

        private float mCurrentPlaybackSpeed;

        /**
         * Rebinds every row so the selection mark moves to the new speed.
         */
        public void setCurrentPlaybackSpeed(float currentPlaybackSpeed) {
            mCurrentPlaybackSpeed = currentPlaybackSpeed;
            notifyDataSetChanged();
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the parsed speed set in onBindViewHolder, so clicks before binding
                // carry no speed and are ignored.
                if (v.getTag() instanceof Float && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((Float) v.getTag());
                }
            }
        };

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String temp = mPlaybackSpeedList[position];
            float playbackSpeed = Float.parseFloat(temp);
            holder.itemView.setTag(playbackSpeed);
            boolean selected = isSelected(playbackSpeed);
            String str = temp + "x";
            holder.img.setSelected(selected);
            holder.txt.setText(str);
            holder.txt.setSelected(selected);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_speaker_playback_speed, parent, false);
            ViewHolder result = new ViewHolder(view);
            result.itemView.setOnClickListener(mOnClickListener);
            return result;
        }

        /**
         * Exact float equality: 1.5f matches the entry "1.5", but a computed value such as 1.4999
         * matches no row.
         */
        private boolean isSelected(float speed) {
            return mCurrentPlaybackSpeed == speed;
        }

        @Override
        public int getItemCount() {
            return mPlaybackSpeedList.length;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            TextView txt;
            ImageView img;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // The row layout's root must be a ViewGroup or this cast fails.
                ViewGroup contentView = (ViewGroup) itemView;
                txt = contentView.findViewById(R.id.tv_speaker_speed_num);
                img = contentView.findViewById(R.id.iv_speaker_speed_select);
            }
        }
    }
}
