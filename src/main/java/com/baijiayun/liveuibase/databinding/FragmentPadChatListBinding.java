/*
 * Gives typed access to thirty views of the pad chat list layout plus one nested binding for its
 * included message-reference layout, all under a RelativeLayout root. Both inflate overloads
 * inflate fragment_pad_chat_list and pass the root to bind. bind searches that root for each
 * required id in a fixed order, wraps the layout_reference view with
 * BjyBaseLayoutMessageReferenceBinding, and either builds the object through the private
 * constructor or throws naming the first id it could not find. Every field is final and set once,
 * so an instance reflects the view tree as it was when bind ran.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

public final class FragmentPadChatListBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout activityLiveRoomNewMessageReminderContainer;

    @NonNull
    public final LinearLayout bjyBaseSomeoneAtYouContainer;

    @NonNull
    public final LinearLayout chatInputLl;

    @NonNull
    public final TextView chatNoMessageTv;

    @NonNull
    public final TextView chatPrivateStart;

    @NonNull
    public final RecyclerView chatRecyclerView;

    @NonNull
    public final ConstraintLayout floatingContainer;

    @NonNull
    public final RecyclerView floatingRecycler;

    @NonNull
    public final ConstraintLayout fragmentChatCommandBubbleContainer;

    @NonNull
    public final ConstraintLayout fragmentChatCommandCountdownContainer;

    @NonNull
    public final TextView fragmentChatCommandCountdownTv;

    @NonNull
    public final RelativeLayout fragmentChatFilter;

    @NonNull
    public final TextView fragmentChatFilterClose;

    /**
     * These two separator fields and viewDiv are declared as plain View, so any view class at
     * their ids satisfies bind.
     */
    @NonNull
    public final View fragmentChatLineBottom;

    @NonNull
    public final View fragmentChatLineTop;

    @NonNull
    public final TextView fragmentChatPrivateEndBtn;

    @NonNull
    public final RelativeLayout fragmentChatPrivateStatusContainer;

    @NonNull
    public final TextView fragmentChatPrivateUser;

    @NonNull
    public final ConstraintLayout fragmentChatStickyContainer;

    @NonNull
    public final LinearLayout fragmentChatStickyItemContainer;

    @NonNull
    public final TextView fragmentChatStickyOutOf3;

    /**
     * Declared as AppCompatImageView, so the view at this id must be that class or a subclass; a
     * plain ImageView would fail the cast in bind.
     */
    @NonNull
    public final AppCompatImageView fragmentChatStickyPackUp;

    @NonNull
    public final ScrollView fragmentChatStickyScrollContainer;

    @NonNull
    public final ImageView languageSelectBtn;

    /**
     * Holds a binding object, not a view; the views of the included layout are reached through its
     * own fields.
     */
    @NonNull
    public final BjyBaseLayoutMessageReferenceBinding layoutReference;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TextView sendMessageBtn;

    @NonNull
    public final TextView sendMessageBtnBack;

    @NonNull
    public final TextView tv;

    @NonNull
    public final TextView tvCommand;

    @NonNull
    public final View viewDiv;

    /**
     * Parameters follow the same alphabetical order as the fields. Many share a type, such as the
     * TextViews and LinearLayouts, so swapping two arguments still compiles but wires the wrong
     * views; change this list and the call in bind together.
     */
    private FragmentPadChatListBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout activityLiveRoomNewMessageReminderContainer,
            @NonNull LinearLayout bjyBaseSomeoneAtYouContainer, @NonNull LinearLayout chatInputLl,
            @NonNull TextView chatNoMessageTv, @NonNull TextView chatPrivateStart,
            @NonNull RecyclerView chatRecyclerView, @NonNull ConstraintLayout floatingContainer,
            @NonNull RecyclerView floatingRecycler,
            @NonNull ConstraintLayout fragmentChatCommandBubbleContainer,
            @NonNull ConstraintLayout fragmentChatCommandCountdownContainer,
            @NonNull TextView fragmentChatCommandCountdownTv, @NonNull RelativeLayout fragmentChatFilter,
            @NonNull TextView fragmentChatFilterClose, @NonNull View fragmentChatLineBottom,
            @NonNull View fragmentChatLineTop, @NonNull TextView fragmentChatPrivateEndBtn,
            @NonNull RelativeLayout fragmentChatPrivateStatusContainer,
            @NonNull TextView fragmentChatPrivateUser,
            @NonNull ConstraintLayout fragmentChatStickyContainer,
            @NonNull LinearLayout fragmentChatStickyItemContainer,
            @NonNull TextView fragmentChatStickyOutOf3,
            @NonNull AppCompatImageView fragmentChatStickyPackUp,
            @NonNull ScrollView fragmentChatStickyScrollContainer,
            @NonNull ImageView languageSelectBtn,
            @NonNull BjyBaseLayoutMessageReferenceBinding layoutReference,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView sendMessageBtn,
            @NonNull TextView sendMessageBtnBack, @NonNull TextView tv, @NonNull TextView tvCommand,
            @NonNull View viewDiv) {
        // Stores each argument with no null check; the only caller, bind, has already rejected
        // missing views.
        this.rootView = rootView;
        this.activityLiveRoomNewMessageReminderContainer = activityLiveRoomNewMessageReminderContainer;
        this.bjyBaseSomeoneAtYouContainer = bjyBaseSomeoneAtYouContainer;
        this.chatInputLl = chatInputLl;
        this.chatNoMessageTv = chatNoMessageTv;
        this.chatPrivateStart = chatPrivateStart;
        this.chatRecyclerView = chatRecyclerView;
        this.floatingContainer = floatingContainer;
        this.floatingRecycler = floatingRecycler;
        this.fragmentChatCommandBubbleContainer = fragmentChatCommandBubbleContainer;
        this.fragmentChatCommandCountdownContainer = fragmentChatCommandCountdownContainer;
        this.fragmentChatCommandCountdownTv = fragmentChatCommandCountdownTv;
        this.fragmentChatFilter = fragmentChatFilter;
        this.fragmentChatFilterClose = fragmentChatFilterClose;
        this.fragmentChatLineBottom = fragmentChatLineBottom;
        this.fragmentChatLineTop = fragmentChatLineTop;
        this.fragmentChatPrivateEndBtn = fragmentChatPrivateEndBtn;
        this.fragmentChatPrivateStatusContainer = fragmentChatPrivateStatusContainer;
        this.fragmentChatPrivateUser = fragmentChatPrivateUser;
        this.fragmentChatStickyContainer = fragmentChatStickyContainer;
        this.fragmentChatStickyItemContainer = fragmentChatStickyItemContainer;
        this.fragmentChatStickyOutOf3 = fragmentChatStickyOutOf3;
        this.fragmentChatStickyPackUp = fragmentChatStickyPackUp;
        this.fragmentChatStickyScrollContainer = fragmentChatStickyScrollContainer;
        this.languageSelectBtn = languageSelectBtn;
        this.layoutReference = layoutReference;
        this.refreshLayout = refreshLayout;
        this.sendMessageBtn = sendMessageBtn;
        this.sendMessageBtnBack = sendMessageBtnBack;
        this.tv = tv;
        this.tvCommand = tvCommand;
        this.viewDiv = viewDiv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPadChatListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPadChatListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; the optional addView below does it instead.
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_pad_chat_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPadChatListBinding bind(@NonNull View rootView) {
        // id holds the view that was last looked up, for the error message
        int id;
        // Every lookup below either stores a found view or breaks out of this labelled block to
        // the throw at the end; the only way to return normally is through the constructor call at
        // the bottom.
        missingId: {
            // Lookups run in alphabetical order of field name, so when several ids are absent,
            // only the first in this order is reported.
            id = R.id.activity_live_room_new_message_reminder_container;
            // findViewById returns its result typed to the declared variable, so a view of an
            // incompatible class at this id throws ClassCastException here instead of taking the
            // missing-id path.
            LinearLayout activityLiveRoomNewMessageReminderContainer = rootView.findViewById(id);
            if (activityLiveRoomNewMessageReminderContainer == null) {
                break missingId;
            }

            id = R.id.bjy_base_someone_at_you_container;
            LinearLayout bjyBaseSomeoneAtYouContainer = rootView.findViewById(id);
            if (bjyBaseSomeoneAtYouContainer == null) {
                break missingId;
            }

            id = R.id.chat_input_ll;
            LinearLayout chatInputLl = rootView.findViewById(id);
            if (chatInputLl == null) {
                break missingId;
            }

            id = R.id.chat_no_message_tv;
            TextView chatNoMessageTv = rootView.findViewById(id);
            if (chatNoMessageTv == null) {
                break missingId;
            }

            id = R.id.chat_private_start;
            TextView chatPrivateStart = rootView.findViewById(id);
            if (chatPrivateStart == null) {
                break missingId;
            }

            id = R.id.chat_recycler_view;
            // Both recycler lookups are separate; finding one says nothing about the other, and
            // each missing one is reported on its own.
            RecyclerView chatRecyclerView = rootView.findViewById(id);
            if (chatRecyclerView == null) {
                break missingId;
            }

            id = R.id.floating_container;
            ConstraintLayout floatingContainer = rootView.findViewById(id);
            if (floatingContainer == null) {
                break missingId;
            }

            id = R.id.floating_recycler;
            RecyclerView floatingRecycler = rootView.findViewById(id);
            if (floatingRecycler == null) {
                break missingId;
            }

            id = R.id.fragment_chat_command_bubble_container;
            ConstraintLayout fragmentChatCommandBubbleContainer = rootView.findViewById(id);
            if (fragmentChatCommandBubbleContainer == null) {
                break missingId;
            }

            id = R.id.fragment_chat_command_countdown_container;
            ConstraintLayout fragmentChatCommandCountdownContainer = rootView.findViewById(id);
            if (fragmentChatCommandCountdownContainer == null) {
                break missingId;
            }

            id = R.id.fragment_chat_command_countdown_tv;
            TextView fragmentChatCommandCountdownTv = rootView.findViewById(id);
            if (fragmentChatCommandCountdownTv == null) {
                break missingId;
            }

            id = R.id.fragment_chat_filter;
            RelativeLayout fragmentChatFilter = rootView.findViewById(id);
            if (fragmentChatFilter == null) {
                break missingId;
            }

            id = R.id.fragment_chat_filter_close;
            TextView fragmentChatFilterClose = rootView.findViewById(id);
            if (fragmentChatFilterClose == null) {
                break missingId;
            }

            id = R.id.fragment_chat_line_bottom;
            View fragmentChatLineBottom = rootView.findViewById(id);
            if (fragmentChatLineBottom == null) {
                break missingId;
            }

            id = R.id.fragment_chat_line_top;
            View fragmentChatLineTop = rootView.findViewById(id);
            if (fragmentChatLineTop == null) {
                break missingId;
            }

            id = R.id.fragment_chat_private_end_btn;
            TextView fragmentChatPrivateEndBtn = rootView.findViewById(id);
            if (fragmentChatPrivateEndBtn == null) {
                break missingId;
            }

            id = R.id.fragment_chat_private_status_container;
            RelativeLayout fragmentChatPrivateStatusContainer = rootView.findViewById(id);
            if (fragmentChatPrivateStatusContainer == null) {
                break missingId;
            }

            id = R.id.fragment_chat_private_user;
            TextView fragmentChatPrivateUser = rootView.findViewById(id);
            if (fragmentChatPrivateUser == null) {
                break missingId;
            }

            id = R.id.fragment_chat_sticky_container;
            ConstraintLayout fragmentChatStickyContainer = rootView.findViewById(id);
            if (fragmentChatStickyContainer == null) {
                break missingId;
            }

            id = R.id.fragment_chat_sticky_item_container;
            LinearLayout fragmentChatStickyItemContainer = rootView.findViewById(id);
            if (fragmentChatStickyItemContainer == null) {
                break missingId;
            }

            id = R.id.fragment_chat_sticky_out_of_3;
            // The view at this id must be a TextView or subclass, like the other TextView lookups
            // in this method.
            TextView fragmentChatStickyOutOf3 = rootView.findViewById(id);
            if (fragmentChatStickyOutOf3 == null) {
                break missingId;
            }

            id = R.id.fragment_chat_sticky_pack_up;
            AppCompatImageView fragmentChatStickyPackUp = rootView.findViewById(id);
            if (fragmentChatStickyPackUp == null) {
                break missingId;
            }

            id = R.id.fragment_chat_sticky_scroll_container;
            ScrollView fragmentChatStickyScrollContainer = rootView.findViewById(id);
            if (fragmentChatStickyScrollContainer == null) {
                break missingId;
            }

            id = R.id.language_select_btn;
            ImageView languageSelectBtn = rootView.findViewById(id);
            if (languageSelectBtn == null) {
                break missingId;
            }

            id = R.id.layout_reference;
            // Looked up as a plain View, since only its presence is checked here before it is
            // handed to the nested binding.
            View layoutReference = rootView.findViewById(id);
            if (layoutReference == null) {
                break missingId;
            }
            // The nested bind runs its own lookups inside the included layout; if one of those is
            // missing it throws from there, before refresh_layout and the later ids of this layout
            // are checked.
            BjyBaseLayoutMessageReferenceBinding binding_layoutReference = BjyBaseLayoutMessageReferenceBinding.bind(layoutReference);

            id = R.id.refresh_layout;
            // The view at this id must be a SwipeRefreshLayout or subclass; otherwise the
            // assignment throws ClassCastException.
            SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.send_message_btn;
            TextView sendMessageBtn = rootView.findViewById(id);
            if (sendMessageBtn == null) {
                break missingId;
            }

            id = R.id.send_message_btn_back;
            TextView sendMessageBtnBack = rootView.findViewById(id);
            if (sendMessageBtnBack == null) {
                break missingId;
            }

            // Found by the id named tv, which must resolve to a TextView like tvCommand below.
            id = R.id.tv;
            TextView tv = rootView.findViewById(id);
            if (tv == null) {
                break missingId;
            }

            id = R.id.tvCommand;
            TextView tvCommand = rootView.findViewById(id);
            if (tvCommand == null) {
                break missingId;
            }

            id = R.id.viewDiv;
            // Last lookup; reaching the return below means every required id was found.
            View viewDiv = rootView.findViewById(id);
            if (viewDiv == null) {
                break missingId;
            }

            // Passes the wrapped nested binding, not the raw layout_reference view, in the
            // layoutReference position.
            return new FragmentPadChatListBinding((RelativeLayout) rootView,
                    activityLiveRoomNewMessageReminderContainer, bjyBaseSomeoneAtYouContainer,
                    chatInputLl, chatNoMessageTv, chatPrivateStart, chatRecyclerView,
                    floatingContainer, floatingRecycler, fragmentChatCommandBubbleContainer,
                    fragmentChatCommandCountdownContainer, fragmentChatCommandCountdownTv,
                    fragmentChatFilter, fragmentChatFilterClose, fragmentChatLineBottom,
                    fragmentChatLineTop, fragmentChatPrivateEndBtn, fragmentChatPrivateStatusContainer,
                    fragmentChatPrivateUser, fragmentChatStickyContainer,
                    fragmentChatStickyItemContainer, fragmentChatStickyOutOf3,
                    fragmentChatStickyPackUp, fragmentChatStickyScrollContainer, languageSelectBtn,
                    binding_layoutReference, refreshLayout, sendMessageBtn, sendMessageBtnBack, tv,
                    tvCommand, viewDiv);
        }
        // id still holds the lookup that failed, and getResourceName turns it into a readable
        // resource name for the message. A NullPointerException is thrown rather than null being
        // returned, so callers never get a partly filled binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
