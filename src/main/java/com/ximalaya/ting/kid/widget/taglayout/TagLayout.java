package com.ximalaya.ting.kid.widget.taglayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import util2.DisplayUtils;

/**
 * A row of TagViews, one for each tag entity, spaced apart.
 */
public class TagLayout extends LinearLayout {

    private static final int TAG_COLOR = 0xFFFF8F3F;

    private final List<ITagEntity> tagEntities = new ArrayList<>();

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public List<ITagEntity> getTagEntities() {
        return tagEntities;
    }

    /**
     * Replaces the shown tags; a null list clears them.
     */
    public void setTagEntities(List<? extends ITagEntity> entities) {
        tagEntities.clear();
        removeAllViews();
        if (entities == null) {
            return;
        }
        Context context = getContext();
        int spacing = DisplayUtils.dp2px(context, 4f);
        int paddingH = DisplayUtils.dp2px(context, 4f);
        for (ITagEntity entity : entities) {
            TagView tagView = new TagView(context);
            tagView.setTagEntity(entity);
            tagView.setRadius(DisplayUtils.dp2px(context, 2f));
            tagView.setBackground(new ColorDrawable(TAG_COLOR));
            tagView.setTextSize(DisplayUtils.dp2px(context, 10f));
            tagView.setPadding(paddingH, 0, paddingH, 0);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(context, 16f));
            if (getChildCount() > 0) {
                lp.leftMargin = spacing;
            }
            addView(tagView, lp);
            tagEntities.add(entity);
        }
    }
}
