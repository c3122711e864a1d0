/*
 * Shows a child's avatars in a horizontally scrolling single row, with an add button appended
 * while there are fewer than five children. setData copies the list and builds a LinearLayout of
 * inflated items inside the scroll view, unless isDataChanged finds the data equal, in which case
 * it rebinds the existing views in place. A tap on an avatar posts selectChild. selectChild
 * scrolls so that the chosen item is centered when it lies right of the middle, turns on the
 * watermark for that item only, and notifies the listener when a click changes the selection. A
 * tap on the add item calls onAddClick.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.click.ClickDebounceListener;
import app.util4.ImageUtil;
import app.core.ImageUrlResizer;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.account.Child;

import java.util.ArrayList;
import java.util.List;

/**
 * 孩子选择器
 */
public class ChildSelectView extends HorizontalScrollView {

    public OnChildPickListener pickListener;

    /**
     * Never null. setData replaces its contents with a copy of the caller's list.
     */
    public List<Child> children = new ArrayList<>();

    /**
     * Starts at 0 and is reset to -1 by setData, meaning nothing has been selected yet.
     */
    public int selectedIndex;

    public OnClickListener childClickListener = new ClickDebounceListener() {
        @Override
        public void onDebouncedClick(View v) {
            // The tag is the item index that bindChildView stored on the avatar.
            int index = (int) v.getTag();
            postSelect(index, true);
        }
    };

    public OnClickListener addClickListener = new ClickDebounceListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (pickListener != null) {
                pickListener.onAddClick();
            }
        }
    };

    /**
     * Defers the selection to the message queue so it runs after the click dispatch has finished.
     */
    public final void postSelect(final int index, final boolean isFromClick) {
        post(new Runnable() {
            @Override
            public void run() {
                selectChild(index, isFromClick);
            }
        });
    }

    public ChildSelectView(Context context) {
        this(context, null);
    }

    public ChildSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
    }

    /**
     * 对比数据是否变化，变化返回true，没变返回false
     * 并负责在未变化时直接修改界面上的数据
     */
    public final boolean isDataChanged(List<Child> newData) {
        if (children == null || newData == null || getChildCount() == 0) {
            return true;
        }
        // The scroll view's only child is the row built by setData. Items are counted in that row,
        // and the add view is left out.
        ViewGroup row = (ViewGroup) getChildAt(0);
        int count = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) row.getChildAt(i);
            if (!ADD_VIEW_TAG.equals(child.getTag())) {
                count++;
            }
        }
        // The old list, the new list and the item count must all agree in size before the entries
        // are compared.
        if (children.size() != newData.size() || count != newData.size()) {
            return true;
        }
        for (int i = 0; i < children.size(); i++) {
            Child oldChild = children.get(i);
            Child newChild = newData.get(i);
            if (!oldChild.equals(newChild)) {
                return true;
            }
        }
        // The data is equal, so the names and avatars are refreshed in place and the selection is
        // kept.
        for (int i = 0; i < count; i++) {
            bindChildView(i, newData.get(i), (ViewGroup) row.getChildAt(i));
        }
        return false;
    }

    private static final String ADD_VIEW_TAG = "child_picker_add_view";

    public void setData(List<Child> args) {
        // A null list leaves the current row unchanged.
        if (args == null) {
            return;
        }
        if (!isDataChanged(args)) {
            return;
        }
        removeAllViews();
        // A rebuild clears the selection and copies the new list into the existing one.
        selectedIndex = -1;
        children.clear();
        children.addAll(args);
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < children.size(); i++) {
            Child data = children.get(i);
            View itemView = inflater.inflate(R.layout.item_select_child, null);
            bindChildView(i, data, (ViewGroup) itemView);
            linearLayout.addView(itemView);
        }
        // The add button is shown only while there are at most four children.
        if (children.size() < 5) {
            View addView = inflater.inflate(R.layout.item_select_child, null);
            bindAddView((ViewGroup) addView);
            addView.setTag(ADD_VIEW_TAG);
            linearLayout.addView(addView);
        }
        addView(linearLayout);
        requestLayout();
    }

    public final void measureChild(ViewGroup viewGroup) {
        ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            viewGroup.setLayoutParams(params);
        }
        // Positive sizes are measured exactly, otherwise unspecified. Items without params wrap
        // their content.
        int widthSpec = params.width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED;
        // A negative WRAP_CONTENT or MATCH_PARENT value becomes a size of 0 under UNSPECIFIED.
        widthSpec = MeasureSpec.makeMeasureSpec(Math.max(params.width, 0), widthSpec);
        int heightSpec = params.height > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED;
        heightSpec = MeasureSpec.makeMeasureSpec(Math.max(params.height, 0), heightSpec);
        viewGroup.measure(widthSpec, heightSpec);
    }

    public final void bindChildView(int index, Child data, ViewGroup itemView) {
        TextView tvName = itemView.findViewById(R.id.tv_name);
        ImageView ivAvatar = itemView.findViewById(R.id.iv_avatar);
        tvName.setText(data.getName());
        ivAvatar.setOnClickListener(childClickListener);
        // The index is kept on the avatar so that childClickListener knows which item was tapped.
        ivAvatar.setTag(index);
        // The URL is always passed to the loader, and a default drawable chosen by the child's sex
        // is passed as the last placeholder argument.
        ImageUtil.INSTANCE
            .loadUrlWithPlaceholders(
                ivAvatar,
                ImageUrlResizer.INSTANCE.resizeThumb(data.getAvatar()),
                0,
                data.getSex() == Child.Sex.Female ? R.drawable.icon_avatar_default_girl : R.drawable.icon_avatar_default_boy);
        measureChild(itemView);
    }

    public final void bindAddView(ViewGroup viewGroup) {
        TextView tvName = viewGroup.findViewById(R.id.tv_name);
        WatermarkImageView ivAvatar = viewGroup.findViewById(R.id.iv_avatar);
        // The add button never shows the selection watermark. It carries a text label and opens
        // the add flow.
        ivAvatar.setWatermarkEnabled(false);
        tvName.setText(R.string.child_select_view_add);
        ivAvatar.setOnClickListener(addClickListener);
        ivAvatar.setImageResource(R.drawable.bg_child_select_view_add);
        measureChild(viewGroup);
    }

    public final void selectChild(int index, boolean isFromClick) {
        // Returns null before the first setData, in which case only the listener logic below runs.
        ViewGroup viewGroup = (ViewGroup) getChildAt(0);
        if (viewGroup != null) {
            View itemView = viewGroup.getChildAt(index);
            scrollTo(itemView.getScrollX(), 0);
            // Only an item whose center lies right of the view's middle is scrolled toward the
            // middle. For example, in a view 1000 wide, an item at x 700 and 200 wide has its
            // center at 800, so the view scrolls by 300.
            int itemX = (int) (itemView.getX() + itemView.getMeasuredWidth() * 1f / 2);
            int screenCenter = getMeasuredWidth() / 2;
            if (itemX > screenCenter) {
                int dx = itemX - screenCenter;
                scrollBy(dx, 0);
            }

            int itemCount = viewGroup.getChildCount();
            for (int i = 0; i < itemCount; i++) {
                View child = viewGroup.getChildAt(i);
                Object tag = child.getTag();
                // The add view is skipped, so its watermark stays off.
                if (ADD_VIEW_TAG.equals(tag)) {
                    continue;
                }
                WatermarkImageView ivAvatar = child.findViewById(R.id.iv_avatar);
                boolean isSelected = i == index;
                ivAvatar.setWatermarkEnabled(isSelected);
            }
        }
        invalidate();
        // Only a click that changes the selection notifies the listener. This includes the first
        // click after setData, when selectedIndex is -1.
        if (index != selectedIndex && isFromClick) {
            Child child = children.get(index);
            if (pickListener != null) {
                pickListener.onChildPick(child);
            }
        }
        // Both branches store the new index, and reselecting the same index leaves it unchanged.
        if (selectedIndex == -1) {
            selectedIndex = index;
        } else if (selectedIndex != index) {
            selectedIndex = index;
        }
    }

    public void setOnChildPickListener(OnChildPickListener pickListener) {
        this.pickListener = pickListener;
    }

    public interface OnChildPickListener {

        void onChildPick(Child child);

        void onAddClick();

    }

}
