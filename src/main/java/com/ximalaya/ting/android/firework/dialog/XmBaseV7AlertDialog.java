/*
 * An AppCompat-based alert dialog that registers itself with FireworkApi once shown, so that popup
 * frequency rules can decide whether it may stay on screen. show() finds the layout inflated into
 * the window and takes its resource name. It builds a NativeDialog keyed by FireworkUtils.md5Hex
 * of that name, and FireworkApi either accepts it, which raises the shared "native dialog showing"
 * flag, or rejects it, and the dialog then dismisses itself. dismiss() always clears that flag.
 * The Builder copies page id, title and ignore onto the dialog in create(), while checked is set
 * only through setChecked.
 */
package com.ximalaya.ting.android.firework.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.ArrayRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.MyAlertDialog;

import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.FireworkUtils;
import com.ximalaya.ting.android.firework.model.NativeDialog;

import app.ui.page.PageItemEditor;
import time.TimeProvider;

public class XmBaseV7AlertDialog extends MyAlertDialog implements PageItemEditor {

    /**
     * Page id sent with the NativeDialog; when still null at show time it is filled from
     * FireworkApi using context.
     */
    public String pageId;
    /**
     * Name sent with the NativeDialog; defaults to this class's canonical name when still null at
     * show time.
     */
    public String dlgTitle;
    /**
     * When true, show() puts the dialog on screen with no FireworkApi registration, flag change or
     * report.
     */
    public boolean ignore;
    /**
     * Title recorded by the Builder's setTitle; getRealTitle returns it as a String.
     */
    public CharSequence title;
    /**
     * Context given to the Builder, used only for the page id lookup; layout resources are read
     * through getContext() instead.
     */
    public Context context;
    /**
     * When true, show() only raises the showing flag and skips the frequency check, the popup time
     * and the report.
     */
    public boolean checked;

    @Override
    public void dismiss() {
        // Runs for every dismissal, including the one show() makes when FireworkApi rejects the
        // dialog, so the flag does not stay raised after a rejection.
        super.dismiss();
        FireworkApi.getInstance().setNtDialogIsShowing(false);
    }

    @Override
    public String getRealTitle() {
        // Null when no title went through the Builder.
        return title != null ? title.toString() : null;
    }

    @Override
    public void show() {
        // The dialog is on screen before any check, so a rejection appears as a dismiss right
        // after showing.
        super.show();
        if (ignore) {
            return;
        }
        // Any exception from here on is swallowed, leaving the dialog visible without
        // registration.
        try {
            Window window = this.getWindow();
            if (window == null) {
                return;
            }
            int viewID = FireworkUtils.findInflateLayoutId(window.getDecorView());
            //找不到该布局id
            if (viewID == 0) {
                return;
            }

            //拿layout名称
            String layoutName = this.getContext().getResources().getResourceEntryName(viewID);
            if (TextUtils.isEmpty(layoutName)) {
                return;
            }

            // This check comes after the layout lookup, so a checked dialog whose layout can't be
            // named never raises the flag.
            if (this.checked){
                FireworkApi.getInstance().setNtDialogIsShowing(true);
                return;
            }

            if (this.pageId == null) {
                this.pageId = FireworkApi.getInstance().getPageId(context);
            }

            if (this.dlgTitle == null) {
                this.dlgTitle = this.getClass().getCanonicalName();
            }

            // The id depends only on the layout name, so two dialogs inflating the same layout
            // share one frequency id whatever their titles.
            NativeDialog nativeDialog = new NativeDialog(FireworkUtils.md5Hex(layoutName), pageId, layoutName, getRealTitle(),
                    dlgTitle
            );
            // On rejection, dismiss() also lowers the showing flag.
            if (!FireworkApi.getInstance().tryShowNativeDialog(nativeDialog)) {
                this.dismiss();
                return;
            }

            FireworkApi.getInstance().setNtDialogIsShowing(true);

            // Only dialogs under frequency control move the shared last-popup time forward.
            if (nativeDialog.isInFrequency()) {
                FireworkApi.getInstance()
                        .updateLastPopupTime(TimeProvider.now());
            }

            // Reached only for accepted dialogs; reports the page id, the layout name and the
            // current time.
            if (!this.ignore && !this.checked) {
                FireworkUtils.reportNativeClose(
                        pageId
                        , layoutName, TimeProvider.now()
                );
            }

        } catch (Exception e) {
            //ignore
        }
    }

    public XmBaseV7AlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * T is the concrete builder type, so chained setters keep returning it; every override casts
     * the parent's result to T unchecked, which holds only when T is the builder's own class.
     */
    public static class Builder<T extends Builder> extends MyAlertDialog.Builder {

        public String pageId;
        public String dlgTitle;
        public boolean ignore;
        public CharSequence title;
        public Context context;

        /**
         * Keeps context for resolving string titles and for the dialog's page id lookup.
         */
        public Builder(@NonNull Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public XmBaseV7AlertDialog create() {
            // createDialog below returns an XmBaseV7AlertDialog; the cast relies on super.create()
            // building the dialog through it.
            XmBaseV7AlertDialog dlg = (XmBaseV7AlertDialog) super.create();
            dlg.pageId = pageId;
            dlg.dlgTitle = dlgTitle;
            dlg.ignore = ignore;
            dlg.title = title;
            // checked is not copied, so every created dialog starts with it false.
            dlg.context = context;
            return dlg;
        }

        @Override
        public T setTitle(@StringRes int titleId) {
            // A missing string leaves the earlier title in place, while the parent still receives
            // the id.
            try {
                this.title = context.getText(titleId);
            } catch (Resources.NotFoundException e) {
            }
            return (T) super.setTitle(titleId);
        }

        @Override
        public T setTitle(CharSequence title) {
            this.title = title;
            return (T) super.setTitle(title);
        }

        @Override
        public XmBaseV7AlertDialog createDialog(Context context, int themeId) {
            return new XmBaseV7AlertDialog(context, themeId);
        }

        /**
         * The remaining setters only narrow the return type to T.
         */
        @Override
        public T setIcon(@DrawableRes int iconId) {
            return (T) super.setIcon(iconId);
        }

        @Override
        public T setIcon(Drawable icon) {
            return (T) super.setIcon(icon);
        }

        @Override
        public T setItems(@ArrayRes int itemsId, final DialogInterface.OnClickListener listener) {
            return (T) super.setItems(itemsId, listener);
        }

        @Override
        public T setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
            return (T) super.setItems(items, listener);
        }

        @Override
        public T setMessage(@StringRes int messageId) {
            return (T) super.setMessage(messageId);
        }

        @Override
        public T setMessage(CharSequence message) {
            return (T) super.setMessage(message);
        }

        @Override
        public T setMultiChoiceItems(
                @ArrayRes int itemsId,
                final boolean[] checkedItems,
                final DialogInterface.OnMultiChoiceClickListener listener) {
            return (T) super.setMultiChoiceItems(itemsId, checkedItems, listener);
        }

        @Override
        public T setMultiChoiceItems(
                CharSequence[] items,
                final boolean[] checkedItems,
                final DialogInterface.OnMultiChoiceClickListener listener) {
            return (T) super.setMultiChoiceItems(items, checkedItems, listener);
        }

        @Override
        public T setNegativeButton(@StringRes int textId, final DialogInterface.OnClickListener listener) {
            return (T) super.setNegativeButton(textId, listener);
        }

        @Override
        public T setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            return (T) super.setNegativeButton(text, listener);
        }

        @Override
        public T setNeutralButton(@StringRes int textId, final DialogInterface.OnClickListener listener) {
            return (T) super.setNeutralButton(textId, listener);
        }

        @Override
        public T setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            return (T) super.setNeutralButton(text, listener);
        }

        @Override
        public T setOnDismissListener(final DialogInterface.OnDismissListener onDismissListener) {
            return (T) super.setOnDismissListener(onDismissListener);
        }

        @Override
        public T setPositiveButton(@StringRes int textId, final DialogInterface.OnClickListener listener) {
            return (T) super.setPositiveButton(textId, listener);
        }

        @Override
        public T setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            return (T) super.setPositiveButton(text, listener);
        }

        @Override
        public T setSingleChoiceItems(@ArrayRes int itemsId, int checkedItem, final DialogInterface.OnClickListener listener) {
            return (T) super.setSingleChoiceItems(itemsId, checkedItem, listener);
        }

        @Override
        public T setSingleChoiceItems(CharSequence[] items, int checkedItem, final DialogInterface.OnClickListener listener) {
            return (T) super.setSingleChoiceItems(items, checkedItem, listener);
        }

        @Override
        public T setView(View view) {
            return (T) super.setView(view);
        }

    }

    @Override
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public void setDlgTitle(String title) {
        this.dlgTitle = title;
    }

    @Override
    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    /**
     * Read on each show(); a checked dialog is treated as already cleared and only raises the
     * showing flag.
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
