/*
 * Shows a fixed-size retention prompt whose look depends on whether retentionData reports zero
 * remaining VIP days. onViewCreated picks the background and title for that case, sends a view
 * trace event, and fills the description and a horizontal album list. The confirm click sends a
 * click trace event, opens VIP purchase with an entry channel chosen by the same day test, and
 * dismisses. The close view only dismisses. retentionData must be assigned before the view is
 * created, since onViewCreated and the listener read it with no null check.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.domain.model.VipRetentionData;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.service.VipEntryIdsProvider;

import util2.DisplayUtils;

import app.adapter.AlbumListAdapter;

import app.navigation.Navigator;

/**
 * 会员挽留弹窗
 */
public class VipRetentionDialog extends BaseDialogFragment {

    public View backgroundView;
    public View confirmView;
    public View closeView;
    public TextView titleView;
    public TextView descView;
    public RecyclerView albumList;
    /**
     * Assigned by the caller; both the layout and the click path branch on getVipRemainDay() == 0.
     */
    public VipRetentionData retentionData;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case 2131362235:
                    String channel;
                    // Zero days picks the getVipExpire channel and any other value picks
                    // getVipDueSoon, so 3 days gives getVipDueSoon; each branch sends its own
                    // click event.
                    if (getRetentionData(VipRetentionDialog.this).getVipRemainDay() == 0) {
                        channel = VipEntryIdsProvider.INSTANCE.getEntryIds().getVipExpire();
                        new XmTraceApi.EventBuilder().setMetaId(40726).setServiceId("dialogClick").putProp("currPage", "").send();
                    } else {
                        channel = VipEntryIdsProvider.INSTANCE.getEntryIds().getVipDueSoon();
                        new XmTraceApi.EventBuilder().setMetaId(40729).setServiceId("dialogClick").putProp("currPage", "").send();

                    }
                    // The cast needs the host activity to be a BaseActivity, otherwise a
                    // ClassCastException is thrown.
                    Navigator.openVipPurchaseWithChannel((BaseActivity) getActivity(), -1L, channel);
                    dismiss();
                    break;
                case 2131362225:
                    dismiss();
                    break;

            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(2131559536, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        backgroundView = view.findViewById(2131365781);
        confirmView = view.findViewById(2131362235);
        confirmView.setOnClickListener(clickListener);
        closeView = view.findViewById(2131362225);
        closeView.setOnClickListener(clickListener);
        titleView = view.findViewById(2131365649);
        descView = view.findViewById(2131365616);
        albumList = view.findViewById(2131362001);
        // Zero days uses a fixed title resource. Otherwise the title is an HTML string resource
        // with the day count filled in, so 5 days puts 5 into its placeholder.
        if (retentionData.getVipRemainDay() == 0) {
            backgroundView.setBackgroundResource(2131231874);
            titleView.setText(2131953319);
            new XmTraceApi.EventBuilder().setMetaId(40728).setServiceId("dialogView").putProp("currPage", "").send();

        } else {
            new XmTraceApi.EventBuilder().setMetaId(40725).setServiceId("dialogView").putProp("currPage", "").send();

            backgroundView.setBackgroundResource(2131231875);
            titleView.setText(Html.fromHtml(getContext().getString(2131952174,
                    retentionData.getVipRemainDay())));
        }
        descView.setText(retentionData.getDesc());
        // The albums scroll horizontally and in normal order.
        albumList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        albumList.setAdapter(new AlbumListAdapter(getContext(), retentionData.getAlbums()));
    }

    /**
     * Static accessor the anonymous listener uses to read retentionData.
     */
    public static VipRetentionData getRetentionData(VipRetentionDialog dialog) {
        return dialog.retentionData;
    }

    /**
     * Together with getLayoutHeight, fixes the dialog at 300 by 400 dp, converted to pixels for
     * the display density.
     */
    @Override
    public int getLayoutWidth() {
        return DisplayUtils.dp2px(getContext() , 300.0F);
    }

    @Override
    public int getLayoutHeight() {
        return DisplayUtils.dp2px(getContext(), 400.0F);
    }
}
