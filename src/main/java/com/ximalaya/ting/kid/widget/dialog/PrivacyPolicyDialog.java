/*
 * Shows a privacy consent dialog in one of two text modes, with two buttons and tappable 《》 titles
 * that close the dialog and open agreement pages through Navigator. The mode comes from the
 * constructor flag, is written in onSaveInstanceState and is read back in onViewCreated.
 * onViewCreated then fills the body with bindPolicyText or bindSpecialTipText and sets the
 * matching confirm label. Button clicks go through one shared listener to notifyDialogClick, and
 * every close uses dismissAllowingStateLoss. setArguments is disabled; the nested builder stores
 * arguments through applyArgumentsInternal and makes the dialog non-cancelable.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.widget.BoldClickableSpan;

import java.util.Objects;

import app.util4.ResourceUtils;

import app.navigation.Navigator;

import lib.common.module.app.config.PrivacyConfig;

public class PrivacyPolicyDialog extends BaseDialogFragment {

    /**
     * Mode chosen at construction and never rewritten, so after the system recreates the fragment
     * through the no-argument constructor it reads true even when the saved mode was false.
     */
    public final boolean showFirstPolicy;

    /**
     * Shared by both buttons in onViewCreated; onPolicyButtonClick tells them apart by view id.
     */
    public final View.OnClickListener clickListener =
            v -> {
                onPolicyButtonClick(v);
            };

    private static final String KEY_SHOW_FIRST_POLICY = "show_first_policy";

    /**
     * Mode that is actually rendered: it starts from the constructor flag and is replaced by the
     * saved value on recreation, so the shown text survives a restart.
     */
    private boolean firstPolicyMode;

    /**
     * Form used when the framework recreates the fragment; it starts in first-policy mode until
     * onViewCreated restores the saved mode.
     */
    public PrivacyPolicyDialog() {
        this(true);
    }

    public PrivacyPolicyDialog(boolean showFirstPolicy) {
        this.showFirstPolicy = showFirstPolicy;
        this.firstPolicyMode = showFirstPolicy;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SHOW_FIRST_POLICY, firstPolicyMode);
    }

    private void onPolicyButtonClick(View v) {
        switch (v.getId()) {
            // Positive button: sets the agreed flag in PrivacyConfig to false before reporting
            // BUTTON_POSITIVE and closing. Any id other than the two buttons falls through with no
            // action.
            case 2131362373:
                PrivacyConfig.INSTANCE.setAgreed(false);
                notifyDialogClick(DialogInterface.BUTTON_POSITIVE);
                dismissAllowingStateLoss();
                break;
            case 2131362370:
                notifyDialogClick(DialogInterface.BUTTON_NEGATIVE);
                dismissAllowingStateLoss();
                break;
        }

    }

    /**
     * Turns seven 《》-bracketed titles in the string resource into clickable spans in order of
     * appearance; the n-th span runs from the first 《 after the previous 》 to the next 》,
     * inclusive. For example, in a《X》b《Y》 the first span is [1,4), covering 《X》, and the second
     * search starts at 4, giving [5,8). The seventh span uses lastIndexOf, so it always takes the
     * last pair; the text needs at least seven matched pairs for each span to land on its own
     * title.
     */
    public final void bindPolicyText(TextView textView) {
        // Clears the tint that LinkMovementMethod draws behind a pressed link.
        textView.setHighlightColor(Color.TRANSPARENT);
        String text = getString(2131953236);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new BoldClickableSpan(v -> {
                    onFirstLinkClick(v);
                }),
                text.indexOf("《"), text.indexOf("》") + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new BoldClickableSpan(v -> {
                    onSecondLinkClick(v);
                }),
                text.indexOf("《", text.indexOf("》") + 1), text.indexOf("》", text.indexOf("》") + 1) + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new BoldClickableSpan(v -> {
                    onThirdLinkClick(v);
                }),
                text.indexOf("《", text.indexOf("》", text.indexOf("》") + 1) + 1),
                text.indexOf("》", text.indexOf("》", text.indexOf("》") + 1) + 1) + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new BoldClickableSpan(v -> {
                    onFourthLinkClick(v);
                }),
                text.indexOf("《", text.indexOf("》", text.indexOf("》", text.indexOf("》") + 1) + 1) + 1),
                text.indexOf("》", text.indexOf("》", text.indexOf("》", text.indexOf("》") + 1) + 1) + 1) + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new BoldClickableSpan(v -> {
                    onFifthLinkClick(v);
                }),
                text.indexOf("《", text.indexOf("》", text.indexOf("》", text.indexOf("》", text.indexOf("》") + 1) + 1) + 1) + 1),
                text.indexOf("》", text.indexOf("》", text.indexOf("》", text.indexOf("》", text.indexOf("》") + 1) + 1) + 1) + 1) + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new BoldClickableSpan(v -> {
                    onSixthLinkClick(v);
                }),
                text.indexOf("《", text.indexOf("》", text.indexOf("》", text.indexOf("》", text.indexOf("》", text.indexOf("》") + 1) + 1) + 1) + 1) + 1),
                text.indexOf("》", text.indexOf("》", text.indexOf("》", text.indexOf("》", text.indexOf("》", text.indexOf("》") + 1) + 1) + 1) + 1) + 1) + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new BoldClickableSpan(v -> {
                    onSeventhLinkClick(v);
                }),
                text.lastIndexOf("《"), text.lastIndexOf("》") + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
        // Routes taps on the text to the clickable spans set above; without it the spans would not
        // receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * All eight link handlers dismiss before navigating. First, third and fifth open
     * openUserProtocolCurrent; second, sixth and eighth open openPrivacyPolicy; fourth and seventh
     * open openPrivacyPolicyDefault.
     */
    private void onFirstLinkClick(@SuppressWarnings("unused") View view) {
        dismissAllowingStateLoss();
        Navigator.openUserProtocolCurrent();
    }

    private void onSecondLinkClick(@SuppressWarnings("unused") View view) {
        dismissAllowingStateLoss();
        Navigator.openPrivacyPolicy();
    }

    private void onThirdLinkClick(@SuppressWarnings("unused") View view) {
        dismissAllowingStateLoss();
        Navigator.openUserProtocolCurrent();
    }

    private void onFourthLinkClick(@SuppressWarnings("unused") View view) {
        dismissAllowingStateLoss();
        Navigator.openPrivacyPolicyDefault();
    }

    private void onFifthLinkClick(@SuppressWarnings("unused") View view) {
        dismissAllowingStateLoss();
        Navigator.openUserProtocolCurrent();
    }

    private void onSixthLinkClick(@SuppressWarnings("unused") View view) {
        dismissAllowingStateLoss();
        Navigator.openPrivacyPolicy();
    }

    private void onSeventhLinkClick(@SuppressWarnings("unused") View view) {
        dismissAllowingStateLoss();
        Navigator.openPrivacyPolicyDefault();
    }

    /**
     * Body for the second mode. The second 《》 pair, searched from just past the first 》, links to
     * the privacy policy. A span of five characters starting at the 特别提醒 phrase gets
     * onSpecialTipClick. If the phrase is missing, indexOf gives -1 and setSpan rejects the
     * negative start.
     */
    public final void bindSpecialTipText(TextView textView) {
        textView.setHighlightColor(Color.TRANSPARENT);
        String text = getString(2131953237);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new BoldClickableSpan(v -> {
                    onEighthLinkClick(v);
                }),
                text.indexOf("《", text.indexOf("》") + 1), text.indexOf("》", text.indexOf("》") + 1) + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        int specialTipIndex = text.indexOf("特别提醒");
        spannableString.setSpan(new BoldClickableSpan(v -> {
                    onSpecialTipClick(v);
                }),
                specialTipIndex, specialTipIndex + 5,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void onSpecialTipClick(@SuppressWarnings("unused") View view) {
    }

    private void onEighthLinkClick(@SuppressWarnings("unused") View view) {
        dismissAllowingStateLoss();
        Navigator.openPrivacyPolicy();
    }

    @Override
    public int getLayoutWidth() {
        return ResourceUtils.INSTANCE.getDimensionPixelSize(2131166367);
    }

    /**
     * Ignored, so arguments can only be stored through applyArgumentsInternal, which calls the
     * superclass directly.
     */
    @Deprecated
    @Override
    public final void setArguments(Bundle args) {
        //do nothing
    }

    public void applyArgumentsInternal(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Fails fast with a NullPointerException when the fragment has no dialog, before the
        // window calls below.
        Objects.requireNonNull(dialog);
        // Removes the title bar and makes the window background transparent, so only the inflated
        // layout's own background shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(2131558597, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(2131362370).setOnClickListener(clickListener);
        view.findViewById(2131362373).setOnClickListener(clickListener);
        TextView policyContent = view.findViewById(2131365659);
        TextView tvConfirm = view.findViewById(2131365707);
        if (savedInstanceState != null) {
            // The second argument keeps the constructor value when the bundle lacks the key.
            firstPolicyMode = savedInstanceState.getBoolean(KEY_SHOW_FIRST_POLICY, firstPolicyMode);
        }
        if (firstPolicyMode) {
            bindPolicyText(policyContent);
            tvConfirm.setText(getText(2131953281));
        } else {
            bindSpecialTipText(policyContent);
            tvConfirm.setText(getText(2131953283));
        }
    }

    /**
     * The arguments bundle starts empty. applyTo calls setCancelable(false), so back presses and
     * outside taps do not close the dialog, and it stores the arguments past the disabled
     * setArguments.
     */
    public static class PrivacyPolicyDialogBuilder {

        public Bundle arguments = new Bundle();

        public void applyTo(PrivacyPolicyDialog dialog) {
            dialog.setCancelable(false);
            dialog.applyArgumentsInternal(arguments);
        }

        /**
         * show becomes both showFirstPolicy and the initial firstPolicyMode of the new dialog.
         */
        public PrivacyPolicyDialog build(boolean show) {
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(show);
            applyTo(dialog);
            return dialog;
        }
    }
}
