/*
 * Shows a RecyclerView list of chat users whose size and contents come from a
 * ChatUsersContract.Presenter. The adapter asks the presenter for the count, the user at each
 * position, the role labels and the user currently in private chat. A position whose user is null
 * becomes a loading row with an indeterminate progress bar; any other position becomes a user row
 * with name, avatar and role tag. A user whose id is "@" is drawn as the mention-everyone entry.
 * Taps are passed to an optional ItemClickListener set through setItemClickListener.
 */
package com.baijiayun.liveuibase.chat.privatechat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livebase.widgets.view.RoundImageView;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.utils.ColorUtil;
import com.baijiayun.liveuibase.utils.DatabindingUtils;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

public class ChatUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds chosen per position by getItemViewType and turned into holders by
     * onCreateViewHolder.
     */
    private static final int VIEW_TYPE_USER = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    private Context context;
    private ChatUsersContract.Presenter presenter;
    private ItemClickListener itemClickListener;

    public ChatUserAdapter(Context context, ChatUsersContract.Presenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // The count may include slots where the presenter returns a null user, and those slots
        // render as loading rows.
        return presenter.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, if the presenter returns null at the last position, that row inflates the
        // load-more layout instead of a user row.
        return presenter.getUser(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_USER;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        // The holder type follows from getItemViewType, so this branch only runs for positions
        // whose user is non-null.
        if (viewHolder instanceof ChatUserViewHolder) {
            IUserModel user = presenter.getUser(pos);
            String teacherLabel = presenter.getTeacherLabel();
            String assistantLabel = presenter.getAssistantLabel();
            ChatUserViewHolder chatUserViewHolder = (ChatUserViewHolder) viewHolder;
            // Highlights the row of the current private-chat partner by user id; the else branch
            // resets the colour because a recycled holder keeps the background of its previous
            // user.
            if (presenter.getPrivateChatUser() != null && user.getUserId().equals(presenter.getPrivateChatUser().getUserId())) {
                ((ChatUserViewHolder) viewHolder).privateChatUser.setBackgroundColor(context.getResources().getColor(R.color.base_main_color_layer_20));
            } else {
                ((ChatUserViewHolder) viewHolder).privateChatUser.setBackgroundColor(context.getResources().getColor(R.color.base_transparent));
            }
            // A null or empty presenter label falls back to the default string resource; the GONE
            // branch clears a tag left over from a recycled row.
            if (user.getType() == LPConstants.LPUserType.Teacher) {
                ((ChatUserViewHolder) viewHolder).teacherTag.setVisibility(View.VISIBLE);
                ((ChatUserViewHolder) viewHolder).teacherTag.setText(TextUtils.isEmpty(teacherLabel) ? context.getString(R.string.live_teacher) : teacherLabel);
            } else {
                ((ChatUserViewHolder) viewHolder).teacherTag.setVisibility(View.GONE);
            }
            if (user.getType() == LPConstants.LPUserType.Assistant) {
                ((ChatUserViewHolder) viewHolder).assistantTag.setVisibility(View.VISIBLE);
                ((ChatUserViewHolder) viewHolder).assistantTag.setText(TextUtils.isEmpty(assistantLabel) ? context.getString(R.string.live_assistant) : assistantLabel);
            } else {
                ((ChatUserViewHolder) viewHolder).assistantTag.setVisibility(View.GONE);
            }

            // The "@" id marks the mention-all entry; when the model is an LPUserModel its number
            // and name are overwritten here, so the click listener later receives "all" and the
            // localized mention-all name.
            if ("@".equals(user.getUserId())) {
                ((ChatUserViewHolder) viewHolder).name.setText(context.getString(R.string.bjy_base_at_all));
                Glide.with(context).load(R.drawable.bjy_base_ic_at_all).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(((ChatUserViewHolder) viewHolder).avatar);
                if (user instanceof LPUserModel) {
                    ((LPUserModel) user).number = "all";
                    ((LPUserModel) user).name = context.getString(R.string.bjy_base_at_all);
                }
            } else {
                ((ChatUserViewHolder) viewHolder).name.setText(UtilsKt.getEncodePhoneNumber(user.getName()));
                String avatar = user.getAvatar().startsWith("//") ? "https:" + user.getAvatar() : user.getAvatar();
                DatabindingUtils.loadImg(((ChatUserViewHolder) viewHolder).avatar, avatar);
                ((ChatUserViewHolder) viewHolder).avatar.setCircleBackgroundColor(Color.HSVToColor(ColorUtil.getColor(user.getNumber())));
            }
            // Listeners are set again on every bind, replacing those of the holder's previous
            // user, and the lambda captures this bind's pos and user. The row is highlighted only
            // when a listener is registered.
            chatUserViewHolder.privateChatUser.setOnClickListener(v -> {
                PluginAgent.click(v);
                if (itemClickListener != null) {
                    v.setBackgroundColor(context.getResources().getColor(R.color.base_main_color_layer_20));
                    itemClickListener.onItemClick(pos, user, chatUserViewHolder.privateChatUser);
                }
            });
            // Returning false leaves the long click unconsumed, so only the highlight happens
            // here.
            chatUserViewHolder.privateChatUser.setOnLongClickListener(v -> {
                v.setBackgroundColor(context.getResources().getColor(R.color.base_main_color_layer_20));
                return false;
            });
        } else if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_USER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bjy_item_chat_user, parent, false);
            return new ChatUserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bjy_item_chat_user_loadmore, parent, false);
            return new LoadingViewHolder(view);
        } else {
            // Not reached for the two view types that getItemViewType produces.
            return null;
        }
    }


    public static class ChatUserViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public RoundImageView avatar;
        public TextView teacherTag;
        public TextView assistantTag;
        public RelativeLayout privateChatUser;

        public ChatUserViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_chat_user_name);
            avatar = itemView.findViewById(R.id.item_chat_user_avatar);
            teacherTag = itemView.findViewById(R.id.item_chat_user_teacher_tag);
            // The tag backgrounds come from ThemeDataUtil and are set once per holder, not on each
            // bind.
            teacherTag.setBackground(ThemeDataUtil.getUserTagBg(itemView.getContext()));
            assistantTag = itemView.findViewById(R.id.item_chat_user_assist_tag);
            assistantTag.setBackground(ThemeDataUtil.getUserTagBg(itemView.getContext()));
            privateChatUser = itemView.findViewById(R.id.item_private_chat_user);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        /**
         * Receives the bound position, the user model (for the "@" entry, after its number and
         * name are rewritten) and the row view that was tapped.
         */
        void onItemClick(int pos, IUserModel user, View view);
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        /**
         * The constructor is private, so only the enclosing adapter creates loading holders.
         */
        private LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.item_chat_user_progress);
        }
    }
}
