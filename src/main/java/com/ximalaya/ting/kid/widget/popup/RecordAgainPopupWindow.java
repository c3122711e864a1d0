/*
 * Offers three actions on one FollowTrack: re-record, delete or cancel. Re-record and delete call
 * clearCloseOnDismiss, pass the track from setFollowTrack to the listener if one is set, and then
 * dismiss; cancel only dismisses. The constructor pads the content for the navigation bar.
 */
package com.ximalaya.ting.kid.widget.popup;

import android.view.View;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;

import app.util3.WindowUiHelper;

public class RecordAgainPopupWindow extends BasePopupWindow {

    public RecordAgainPopupWindow(BaseActivity activity) {
        super(activity);
        WindowUiHelper.INSTANCE.addNavigationBarPaddingBottom(activity, getContentView());
    }

    @Override
    public void onViewCreated(View view) {
        view.findViewById(R.id.wd_pop_rl_re_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before the listener and dismiss; the cancel button skips it.
                clearCloseOnDismiss();
                if (recordListener != null) {
                    recordListener.onReRecord(followTrack);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.wd_pop_rl_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCloseOnDismiss();
                if (recordListener != null) {
                    recordListener.onDel(followTrack);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.wd_pop_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_popup_re_record_again;
    }

    /**
     * Passed to the listener as it is, so it is null if setFollowTrack was never called.
     */
    public FollowTrack followTrack;

    public void setFollowTrack(FollowTrack followTrack) {
        this.followTrack = followTrack;
    }

    public interface OnRecordPopClickListener {
        void onReRecord(FollowTrack followTrack);
        void onDel(FollowTrack followTrack);
    }

    public OnRecordPopClickListener recordListener;
    public void setRecordListener(OnRecordPopClickListener recordListener) {
        this.recordListener = recordListener;
    }
}
