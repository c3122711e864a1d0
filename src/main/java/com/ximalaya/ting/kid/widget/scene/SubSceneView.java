/*
 * A horizontal chip, 48dp tall, showing a sub-scene's name and a resized icon. setData fills it
 * only when both name and icon are present; otherwise the chip keeps what it showed before.
 */
package com.ximalaya.ting.kid.widget.scene;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.scene.SubScene;

import util2.DisplayUtils;

import app.util4.ImageUtil;

import app.core.ImageUrlResizer;

public class SubSceneView extends LinearLayout {
    public TextView nameView;
    public ImageView iconView;

    /**
     * Last accepted data; stays unchanged when setData rejects its input.
     */
    public SubScene subScene;

    public SubSceneView(Context context) {
        this(context, null);
    }

    public SubSceneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
        setBackgroundResource(2131231811);
        // Height is 48dp converted to pixels for this screen and width wraps its content; a parent
        // may replace these params, as SubScenesView does.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(getContext(), 48)));
        setMinimumHeight(DisplayUtils.dp2px(getContext(), 48));

        LayoutInflater.from(getContext()).inflate(2131559518, this);
        nameView = findViewById(R.id.name);
        iconView = findViewById(R.id.icon);
    }

    public void setData(@NonNull SubScene data) {
        // Input with an empty icon or name is ignored, so the name and icon views keep their
        // previous content.
        if (data == null || TextUtils.isEmpty(data.icon) || TextUtils.isEmpty(data.name)) return;

        subScene = data;
        nameView.setText(subScene.name);
        ImageUtil.instance.loadUrlWithPlaceholders(iconView
                , ImageUrlResizer.INSTANCE.resizeThumb(subScene.icon), 0, 0);
    }
}
