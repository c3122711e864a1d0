/*
 * Puts a hear or watch icon in front of the title text. The setText override runs on every call:
 * while icons are enabled, it prepends an object-replacement character carrying an ImageSpan,
 * followed by a no-break space. The icon follows iconType at the moment of the call, so
 * setIconType must come before setText. Each span is built once per view and reused.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.ximalaya.ting.kid.R;

/**
 * 专辑标题， 增加类型标识
 */
public class AlbumTitleTextView extends AppCompatTextView {

    public ImageSpan watchSpan;
    public ImageSpan hearSpan;
    public int iconType;

    public boolean enableIcon = true;

    public AlbumTitleTextView(Context context) {
        super(context);
        initLineSpacing();
    }

    public AlbumTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLineSpacing();
    }

    public AlbumTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLineSpacing();
    }

    /**
     * Adds 2dp of extra line spacing only when none was set, for example through XML, and keeps
     * the current multiplier.
     */
    public final void initLineSpacing() {
        if (Float.compare(getLineSpacingExtra(), 0) == 0) {
            setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics()), getLineSpacingMultiplier());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null becomes empty, so the icon can still show on its own.
        if (text == null) {
            text = "";
        }
        // Calls made from the superclass constructor run before the field initializer sets
        // enableIcon, so they see false and set plain text.
        if (!enableIcon) {
            super.setText(text, type);
            return;
        }

        // The span covers only index 0, the character it replaces; the no-break space keeps a gap
        // between the icon and the title that a line break will not split.
        SpannableString iconSpanText = new SpannableString("\uFFFC\u00A0");
        iconSpanText.setSpan(getContentImageSpan(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(TextUtils.concat(iconSpanText, text), type);
    }

    private ImageSpan getContentImageSpan() {
        // Types 0 and 1 get the hear icon and any other type the watch icon, the same split
        // AlbumPlayTimeTextView uses for its icon.
        switch (iconType) {
            case 0:
            case 1:
                return getHearImageSpan();
            default:
                return getWatchImageSpan();
        }
    }

    private ImageSpan getWatchImageSpan() {
        if (watchSpan == null) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_list_item_reading_watch);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            watchSpan = new DrawableCenteredImageSpan(drawable);
        }
        return watchSpan;
    }

    private ImageSpan getHearImageSpan() {
        if (hearSpan == null) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_list_item_reading_hear);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            hearSpan = new DrawableCenteredImageSpan(drawable);
        }
        return hearSpan;
    }

    /**
     * Only stores the type; the icon changes on the next setText.
     */
    public void setIconType(int type) {
        iconType = type;
    }

    /**
     * Takes effect on the next setText; the text already shown is left as it is.
     */
    public void setEnableIcon(boolean enableIcon) {
        this.enableIcon = enableIcon;
    }
}
