/*
 * Shows an album purchase prompt filled from fragment arguments: album name, play count, cover
 * image, a tip string resource and a ticket label. onViewCreated reads the bundle, binds the views
 * and calls applyTicketLabel, which decides whether the label button shows and which background
 * the confirm button gets. The confirm and label buttons report BUTTON_POSITIVE and
 * BUTTON_NEGATIVE through notifyDialogClick and then dismiss. A third view cancels the dialog
 * instead. buyButtonText must be assigned before the view is created.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

import util2.DisplayUtils;

import app.util3.NumberUtils;

import app.util4.ImageUtil;

import app.core.ImageUrlResizer;

public class VipPurchaseDialog extends BaseDialogFragment {


    public Button confirmButton;
    public Button ticketLabelButton;
    public TextView tipsView;

    /**
     * Type 1 shows the label button with the given text and gives confirm one background. Any
     * other value, including 0 when the key was never put, hides the label and uses the other
     * background.
     */
    public final void applyTicketLabel(int ticketLabelType, String ticketLabelContent) {
        if (ticketLabelType == TICKET_LABEL_BEAN) {
            ticketLabelButton.setVisibility(View.VISIBLE);
            ticketLabelButton.setText(ticketLabelContent);
            confirmButton.setBackgroundResource(2131231897);
        } else {
            ticketLabelButton.setVisibility(View.GONE);
            confirmButton.setBackgroundResource(2131231923);
        }
    }

    /**
     * The label button counts as the negative choice. The third id calls cancel on the dialog
     * instead of notifyDialogClick, so no button code is reported for it.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case 2131362373:
                    dismissWithPositiveResult(VipPurchaseDialog.this, DialogInterface.BUTTON_POSITIVE);
                    dismiss();
                    break;
                case 2131362370:
                    dismissWithNegativeResult(VipPurchaseDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    dismiss();
                    break;
                case 2131362275:
                    getDialog().cancel();
                    break;
            }
        }
    };
    /**
     * Set by the caller before onViewCreated, which copies it onto the confirm button; a null
     * value leaves the button text empty.
     */
    public String buyButtonText;
    public TextView albumNameView;
    public TextView playTimesView;
    public String playTimesFormat;
    public ImageView coverView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(2131559535, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With no arguments nothing is bound, not even the click listeners.
        if (args == null) {
            return;
        }
        view.findViewById(2131362275).setOnClickListener(clickListener);
        confirmButton = view.findViewById(2131362373);
        confirmButton.setOnClickListener(clickListener);
        confirmButton.setText(buyButtonText);
        ticketLabelButton = view.findViewById(2131362370);
        ticketLabelButton.setOnClickListener(clickListener);
        String albumName = args.getString(ARG_ALBUM_NAME);
        // getLong returns 0 when the key is missing, so the play count then shows as zero.
        long playTimes = args.getLong(ARG_ALBUM_PLAY_TIMES);
        String coverUrl = args.getString(ARG_ALBUM_COVER_URL);
        albumNameView = view.findViewById(2131365680);
        playTimesView = view.findViewById(2131365671);
        tipsView = view.findViewById(2131365706);
        coverView = view.findViewById(2131363231);
        albumNameView.setText(albumName);
        // The int goes to setText(int), which treats it as a string resource id, so the caller
        // must put a valid id under ARG_TIPS.
        tipsView.setText(args.getInt(ARG_TIPS));
        playTimesFormat = getString(2131952143);
        // The count is first formatted by NumberUtils.formatCountCn and then inserted into the
        // format string from resources.
        playTimesView.setText(String.format(playTimesFormat, NumberUtils.formatCountCn(playTimes)));
        // The cover loads only while a context is present; the url is first shortened to a
        // thumbnail size by ImageUrlResizer.
        if (getContext() != null) {
            ImageUtil.INSTANCE.loadUrlWithPlaceholders(
                    coverView,
                    ImageUrlResizer.INSTANCE.resizeThumb(coverUrl),
                    2131231682,
                    0);
        }
        String ticketLabelContent = args.getString(ARG_TICKET_LABEL_CONTENT);
        int ticketLabelType = args.getInt(ARG_TICKET_LABEL_TYPE);
        applyTicketLabel(ticketLabelType, ticketLabelContent);
    }

    /**
     * Both helpers forward the caller's code to notifyDialogClick unchanged.
     */
    public static void dismissWithPositiveResult(VipPurchaseDialog dialog, int res) {
        dialog.notifyDialogClick(res);
    }

    public static void dismissWithNegativeResult(VipPurchaseDialog dialog, int res) {
        dialog.notifyDialogClick(res);
    }

    @Override
    public int getLayoutWidth() {
        // 280 dp converted to pixels for the display density.
        return DisplayUtils.dp2px(getContext(), 280.0F);
    }


    /**
     * Bundle keys read in onViewCreated. ARG_TIPS holds a string resource id, and
     * ARG_TICKET_LABEL_TYPE is compared with TICKET_LABEL_BEAN.
     */
    public static final String ARG_ALBUM_NAME = "arg_album_name";
    public static final String ARG_ALBUM_PLAY_TIMES = "arg_album_play_times";
    public static final String ARG_ALBUM_COVER_URL = "arg_album_cover_url";
    public static final String ARG_TICKET_LABEL_TYPE = "arg_ticket_label_type";
    public static final String ARG_TICKET_LABEL_CONTENT = "arg_ticket_label_content";
    public static final String ARG_TIPS = "tips";

    private static final int TICKET_LABEL_BEAN = 1;

    /**
     * Arguments given here are passed on to the fragment, so onViewCreated reads them through
     * getArguments.
     */
    @Deprecated
    @Override
    public final void setArguments(Bundle args) {
        super.setArguments(args);
    }
}
