/*
 * Shows a full-screen image popup. Tapping the image calls the registered listener, the cancel
 * button dismisses the popup, and every showing logs an analytics event.
 */
package com.ximalaya.ting.kid.widget.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;

public class December3thActivityPopupWindow extends BasePopupWindow {

    public interface On123ActivityClickListener {
        void on123ActivityClick();
    }

    /**
     * Used without a null check, so it must be set before the image can be tapped.
     */
    private On123ActivityClickListener  listener;

    public December3thActivityPopupWindow(BaseActivity activity) {
        super(activity);
    }

    public void setListener(On123ActivityClickListener listener) {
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
                // The popup stays open here; closing it, if needed, is left to the listener.
                listener.on123ActivityClick();
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void showInPlace() {
        super.showInPlace();
        // Sent after the base class shows the window, so the event is logged once for each
        // showing.
        new Event()
                .setServiceId("click")
                .setCurItem(new Event.Item()
                        .setModule("VIP_123_popup")
                        .setItem("confirm"))
                .send();
    }

    protected boolean shouldDimBackground() {
        return true;
    }

    protected boolean isCancelable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_12_3_activity;
    }
}
