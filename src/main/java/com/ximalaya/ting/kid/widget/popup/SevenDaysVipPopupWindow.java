/*
 * Shows a full-screen image popup. Tapping the image logs a "get" event and calls the registered
 * listener; tapping cancel logs a "close" event and dismisses the popup.
 */
package com.ximalaya.ting.kid.widget.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;

public class SevenDaysVipPopupWindow extends BasePopupWindow {

    public interface OnSevenDaysVipClickListener {
        void onSevenDaysVipClick();
    }

    /**
     * Used without a null check, so it must be set before the image can be tapped.
     */
    private OnSevenDaysVipClickListener listener;

    public SevenDaysVipPopupWindow(BaseActivity activity) {
        super(activity);
    }

    public void setListener(OnSevenDaysVipClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        // Outside touches do not close the popup; it fills the screen with a transparent
        // background.
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent before the listener runs, so it is logged whatever the
                // listener does next.
                new Event()
                        .setServiceId("click")
                        .setCurItem(new Event.Item()
                                .setModule("7Day_FreeTrial")
                                .setItem("get"))
                        .send();
                // The popup stays open here; closing it, if needed, is left to the listener.
                listener.onSevenDaysVipClick();
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Event()
                        .setServiceId("click")
                        .setCurItem(new Event.Item()
                                .setModule("7Day_FreeTrial")
                                .setItem("close"))
                        .send();
                // Dismissal happens after the close event is sent.
                dismiss();
            }
        });
    }

    protected boolean shouldDimBackground() {
        return true;
    }

    protected boolean isCancelable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_7_days_vip;
    }
}
