/*
 * Lays out a row of SubSceneView chips of equal width with 12dp spacers between them. Each chip is
 * tagged with its SubScene, so clicks and setFocus can map a view back to its data. setData
 * rebuilds the whole row each time.
 */
package com.ximalaya.ting.kid.widget.scene;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.domain.model.scene.SubScene;
import com.ximalaya.ting.kid.listener.OnItemClickListener;

import util2.DisplayUtils;

import java.util.List;

public class SubScenesView extends LinearLayout {
    /**
     * Must be set before any chip is clicked, since the click handler calls it directly.
     */
    public OnItemClickListener<SubScene> onItemClickListener;

    public SubScenesView(Context context) {
        this(context, null);
    }

    public SubScenesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickListener(OnItemClickListener<SubScene> listener) {
        onItemClickListener = listener;
    }

    public void setData(@NonNull List<SubScene> data) {
        if (data == null) return;
        removeAllViews();

        // Zero width with weight 1 makes the chips share the row width equally; the same params
        // object is used by every chip.
        LayoutParams item = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // Spacer is 12dp wide with zero height, so it adds only a horizontal gap.
        LayoutParams space = new LayoutParams(DisplayUtils.dp2px(getContext(), 12), 0);
        for (SubScene subScene : data) {
            SubSceneView v = new SubSceneView(getContext());
            // Tag and click listener are set before setData, so a chip whose data setData rejects
            // is still tagged and clickable.
            v.setTag(subScene);
            v.setOnClickListener(itemClickListener);
            v.setData(subScene);
            v.setLayoutParams(item);

            View i = new View(getContext());
            i.setLayoutParams(space);

            addView(v);
            addView(i);
        }
        // Drop the trailing spacer after the last item
        int childCount = getChildCount();
        // Three items give six children; removing index 5 leaves chip, spacer, chip, spacer, chip.
        // An empty list gives zero children, so nothing is removed.
        if (childCount > 0) {
            removeViewAt(childCount - 1);
        }
    }

    /**
     * Selects each chip whose tag equals the given sub-scene and deselects the rest, using
     * SubScene's equals; spacers fail the instanceof check and are skipped.
     */
    public void setFocus(SubScene subScene) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            if (child instanceof SubSceneView) {
                child.setSelected(tag.equals(subScene));
            }
        }
    }

    public View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Casts the tag set in setData back to the SubScene shown by that chip.
            onItemClickListener.onItemClick((SubScene) v.getTag());
        }
    };
}
