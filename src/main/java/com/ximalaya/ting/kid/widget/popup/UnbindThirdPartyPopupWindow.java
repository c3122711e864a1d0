/*
 * Confirmation pop-up for unbinding a third-party account. onViewCreated finds the title and
 * message views and routes the close and unbind buttons through one shared click handler, so
 * setThirdPartyName works only after the views are created. Unbind calls the registered listener
 * and then dismisses; close only dismisses.
 */
package com.ximalaya.ting.kid.widget.popup;

import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;

public class UnbindThirdPartyPopupWindow extends BasePopupWindow {

    public TextView titleView;
    public TextView messageView;
    public View.OnClickListener clickListener;
    public OnUnbindClickListener unbindClickListener;

    public UnbindThirdPartyPopupWindow(BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_unbind_dialog;
    }

    public void setThirdPartyName(String name) {
        // Both strings take the name as their format argument.
        titleView.setText(activity.getString(R.string.dlg_unbind_third_party_title, name));
        messageView.setText(activity.getString(R.string.dlg_unbind_third_party_msg, name));
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        titleView = view.findViewById(R.id.unbind_title);
        messageView = view.findViewById(R.id.unbind_message);
        // This must come before the two setOnClickListener calls, or they would receive a null
        // listener and the buttons would do nothing on tap.
        initClickListener();
        view.findViewById(R.id.iv_close).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_unbind).setOnClickListener(clickListener);

    }

    public final void initClickListener() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_close:
                        dismiss();
                        break;
                    case R.id.btn_unbind:
                        // This call has no null check, so setUnbindClickListener must be called
                        // before the user can tap unbind.
                        unbindClickListener.onUnbindClick();
                        dismiss();
                        break;
                }
            }
        };
    }

    public void setUnbindClickListener(OnUnbindClickListener unbindClickListener) {
        this.unbindClickListener = unbindClickListener;
    }

    public interface OnUnbindClickListener {
        void onUnbindClick();
    }
}
