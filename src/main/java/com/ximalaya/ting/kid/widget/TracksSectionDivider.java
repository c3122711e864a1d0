/*
 * Decorates a track RecyclerView with thin horizontal dividers under visible rows and extra space
 * below the last row. getItemOffsets reserves footerOffset pixels under the item at the final
 * adapter position. onDraw paints a colored strip along the bottom edge of every other visible
 * child, inset by dividerInset on both sides. The constructor reads all sizes, colors and the
 * section title from resources once.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.ort.R;

import app.network2.ScreenUtils;

public class TracksSectionDivider extends RecyclerView.ItemDecoration {
    public Drawable dividerDrawable;
    public int dividerHeight;
    public int dividerInset;
    public int headerHeight;
    public Paint textPaint;
    public float textBaseline;
    public String sectionTitle;
    public float textHeight;
    public int textPadding;
    public int sectionHeight;
    public int footerOffset;

    public TracksSectionDivider(Context context) {
        sectionHeight = context.getResources().getDimensionPixelSize(R.dimen.amp_track_section_header_height);
        textPadding = ScreenUtils.dpToPx(context, 16);

        dividerDrawable = new ColorDrawable(context.getResources().getColor(R.color.ting_code_66));
        dividerHeight = ScreenUtils.dpToPx(context, 1);
        dividerInset = context.getResources().getDimensionPixelOffset(R.dimen.amp_track_section_header_height);

        textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.ting_size_34));
        textPaint.setColor(context.getResources().getColor(R.color.ting_code_99));
        textPaint.setAntiAlias(true);
        sectionTitle = context.getString(R.string.amp_track_section_preview_title);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = fontMetrics.descent - fontMetrics.ascent;
        // Header height is the text height rounded up plus one padding. Text 40.5 px tall with 48
        // px padding gives 41 + 48 = 89.
        headerHeight = (int) Math.ceil(textHeight) + textPadding;
        textBaseline = ((headerHeight - fontMetrics.top - fontMetrics.bottom + textPadding) / 2);

        footerOffset = context.getResources().getDimensionPixelOffset(R.dimen.dsc_text_margin_right);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int offset = 0;
        // Only the item at the last adapter position gets a bottom offset; all others get zero.
        // This needs an adapter already set on the RecyclerView.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            offset = footerOffset;
        }
        outRect.set(0, 0, 0, offset);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int dividerLeft = dividerInset;
        int dividerRight = parent.getWidth() - dividerInset;
        int childCount = parent.getChildCount();
        int dataCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(child);
            // The last item gets no divider, so the footer space below it stays blank.
            if (index == dataCount - 1) {
                // footer
                continue;
            }

            // The strip is drawn inside the child's bottom edge rather than in reserved space. A
            // child ending at y=200 with a 3 px divider fills 197 to 200.
            int dividerTop = child.getBottom() - dividerHeight;
            dividerDrawable.setBounds(dividerLeft, dividerTop, dividerRight, child.getBottom());
            dividerDrawable.draw(c);
        }
    }
}
