package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

/**
 * Binding for bjy_base_lottery_command_bubble_container, the lottery command bubble: the command
 * text and the countdown, each in its own container.
 */
public final class BjyBaseLotteryCommandBubbleContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout commandBubbleContainer;

  @NonNull
  public final LinearLayout commandCountdownContainer;

  @NonNull
  public final TextView commandCountdownTv;

  @NonNull
  public final TextView commandTv;

  private BjyBaseLotteryCommandBubbleContainerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout commandBubbleContainer, @NonNull LinearLayout commandCountdownContainer,
      @NonNull TextView commandCountdownTv, @NonNull TextView commandTv) {
    this.rootView = rootView;
    this.commandBubbleContainer = commandBubbleContainer;
    this.commandCountdownContainer = commandCountdownContainer;
    this.commandCountdownTv = commandCountdownTv;
    this.commandTv = commandTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseLotteryCommandBubbleContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.command_bubble_container;
      LinearLayout commandBubbleContainer = rootView.findViewById(id);
      if (commandBubbleContainer == null) {
        break missingId;
      }

      id = R.id.command_countdown_container;
      LinearLayout commandCountdownContainer = rootView.findViewById(id);
      if (commandCountdownContainer == null) {
        break missingId;
      }

      id = R.id.command_countdown_tv;
      TextView commandCountdownTv = rootView.findViewById(id);
      if (commandCountdownTv == null) {
        break missingId;
      }

      id = R.id.command_tv;
      TextView commandTv = rootView.findViewById(id);
      if (commandTv == null) {
        break missingId;
      }

      return new BjyBaseLotteryCommandBubbleContainerBinding((FrameLayout) rootView,
          commandBubbleContainer, commandCountdownContainer, commandCountdownTv, commandTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
