/*
 * Configures the shared floating chat list for the group class UI with at most three entries, a
 * fixed display time, names merged into text messages and a themed rounded item background. It
 * inflates its own text and image layouts, and tapping any item emits true on the router's
 * DisplayChat subject.
 */
package com.baijiayun.groupclassui.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.liveuibase.widgets.chat.FloatChatMessageCommonAdapter;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

public class FloatChatMessageAdapter extends FloatChatMessageCommonAdapter {

    private final IRouter router;

    /**
     * The base adapter gets the live room from the router, and the router itself is kept for the
     * click handler.
     */
    public FloatChatMessageAdapter(Context context, IRouter router) {
        super(context, router.getLiveRoom());
        this.router = router;
    }

    @Override
    public int maxChatCount() {
        return 3;
    }

    @Override
    public int setDisplayTime() {
        return 5000;
    }

    @Override
    public boolean filterWhenMsgAdd(@NonNull IMessageModel message) {
        // The same true is returned for every message, whatever its content or sender.
        return true;
    }

    @NonNull
    @Override
    public FloatChatMessageCommonAdapter.TextViewHolder createTextViewHolder(ViewGroup parent) {
        // Here TextViewHolder resolves to the nested subclass below rather than the base class's
        // holder, so its constructor binds the content view.
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bjy_group_item_float_chat_text, parent, false));
    }

    @NonNull
    @Override
    public FloatChatMessageCommonAdapter.ImageViewHolder createImageViewHolder(ViewGroup parent) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bjy_group_item_float_chat_image, parent, false));
    }

    @Override
    public boolean shouldNameAppendToTextContent() {
        // The text holder registers only a content view and no separate name view, so the sender's
        // name has to go into the content text.
        return true;
    }

    public static class TextViewHolder extends FloatChatMessageCommonAdapter.TextViewHolder {

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            setContentTextView((TextView) itemView.findViewById(R.id.float_chat_content_tv));
        }
    }

    public static class ImageViewHolder extends FloatChatMessageCommonAdapter.ImageViewHolder {

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            setContentImageView((ImageView) itemView.findViewById(R.id.float_img_msg_iv));
            // Image messages get their own name view, unlike text messages.
            setUserNameTextView((TextView) itemView.findViewById(R.id.float_chat_user_tv));
        }
    }

    @Override
    public Drawable setItemBackground() {
        // Draws a 1dp stroke in this color with 6dp corners around a fill taken from the theme's
        // window background attribute.
        int colorResId = R.color.bjysc_bg_stroke_10;
        int radiusDp = 6;
        return new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_window_bg_color))
                .strokeColor(ContextCompat.getColor(getContext(), colorResId))
                .strokeWidth(UtilsKt.getDp(1))
                .cornerRadius(UtilsKt.getDp(radiusDp))
                .build();
    }

    @Override
    public void setItemViewClickListener(View itemView) {
        itemView.setOnClickListener(v -> {
            // The click is reported to PluginAgent before the event is pushed.
            PluginAgent.click(v);
            router.getSubjectByKey(EventKey.DisplayChat).onNext(true);
        });
    }
}
