/*
 * Shows a child's avatars as a horizontal strip that the user drags by hand, and reports the
 * chosen child to an OnChildPickListener. setData builds one inflated item per Child, plus an add
 * button when there is exactly one child, and each item is measured as it is bound. onSizeChanged
 * splits the width into visibleCount slots, and onLayout places item i in slot i + 1, which also
 * sets the drag range. Drags are intercepted and moved by hand, while a tap or a finger lift posts
 * a selection through selectSafely. selectChild then animates the Scroller so the chosen item sits
 * in the second slot, and updates the indicators, the avatar selection and the VIP badge.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewConfigurationCompat;

import app.click.ClickDebounceListener;
import app.util4.ImageUtil;
import app.core.ImageUrlResizer;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.account.Child;

import java.util.List;

/**
 * 孩子选择器
 */
public class ChildPickerView extends ViewGroup {

    public OnChildPickListener pickListener;
    public Scroller scroller;
    /**
     * The list last passed to setData. Views 0 to size - 1 match its entries in order, and an add
     * view, if there is one, comes after them.
     */
    public List<Child> children;
    /**
     * Number of item slots that fit across the view's width. itemWidth is derived from it.
     */
    public int visibleCount = 3;
    public float itemWidth;
    /**
     * Horizontal scroll bounds. onLayout recomputes them from the item positions.
     */
    public int minScrollX, maxScrollX;
    /**
     * Raw screen X coordinates. lastX is the reference point for each incremental drag step.
     */
    public float downX, currentX, lastX;
    public int touchSlop;
    public LayoutInflater inflater;
    /**
     * -1 means nothing has been selected since the last setData.
     */
    public int selectedIndex = -1;
    public boolean vipEnabled;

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
                pickListener.addAddChild();
            }
        }
    };

    /**
     * Clamps the index down to the last child and then selects it, so a drag that ends on the add
     * button or past the end still selects a real child. An IndexOutOfBoundsException is printed
     * and swallowed, which covers an empty or null list and negative indices.
     */
    private void selectSafely (int index, boolean isFromClick) {
        try {
            if (children != null && !children.isEmpty()) {
                // For example, with 3 children an index of 4 becomes 2. With an empty or null list
                // the index is passed through unchanged.
                index = Math.min(index, children.size() - 1);
            }
            selectChild(index, isFromClick);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public final void postSelect(final int index, final boolean isFromClick) {
        // Deferring the call to the message queue lets it run after the current touch or click
        // dispatch has finished.
        post(() -> selectSafely(index, isFromClick));
    }

    public ChildPickerView(Context context) {
        this(context, null);
    }

    public ChildPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // The paging slop is the distance a finger must move horizontally before this view takes
        // over the gesture.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        inflater = LayoutInflater.from(context);
        setClickable(true);
    }

    @Override
    public void computeScroll() {
        // Advances the animation started by selectChild, one frame at a time, until the Scroller
        // reports that it has finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * 对比数据是否变化，变化返回true，没变返回false
     * 并负责在未变化时直接修改界面上的数据
     */
    public final boolean isDataChanged(List<Child> newData) {
        // With no previous data, no new data, or no views yet, the strip is always rebuilt.
        if (children == null || newData == null || getChildCount() == 0) {
            return true;
        }
        int count = 0;
        // Counts the child items only, leaving out the add button, so the count can be compared
        // with the list size.
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup child = (ViewGroup) getChildAt(i);
            if (!ADD_VIEW_TAG.equals(child.getTag())) {
                count++;
            }
        }
        // The old list, the new list and the view count must all agree in size before the entries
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
        // The entries are equal, so the existing views are rebound in place. This refreshes names
        // and avatars without rebuilding the views or losing the selection.
        for (int i = 0; i < count; i++) {
            bindChildView(i, newData.get(i), (ViewGroup) getChildAt(i));
        }
        return false;
    }

    private static final String ADD_VIEW_TAG = "child_picker_add_view";

    /**
     * 只有一个孩子时在末尾追加添加按钮
     */
    public void setData(List<Child> data) {
        // When nothing changed, isDataChanged has already rebound the views, so the selection and
        // scroll position are kept.
        if (!isDataChanged(data)) {
            return;
        }
        // A rebuild clears the selection. Callers select again with postSelect.
        selectedIndex = -1;
        children = data;
        removeAllViews();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            Child child = data.get(i);
            View childView = inflater.inflate(R.layout.item_picker_child,null);
            bindChildView(i, child, (ViewGroup) childView);
            // INVISIBLE rather than GONE, so the name still takes up its space when the item is
            // measured.
            childView.<TextView>findViewById(R.id.tv_name).setVisibility(View.INVISIBLE);
            addView(childView);
        }
        // The add button is appended only when there is exactly one child. Its tag lets the other
        // methods tell it apart from the child items.
        if (children.size() == 1) {
            View addView = inflater.inflate(R.layout.item_picker_child,null);
            bindAddView((ViewGroup) addView);
            addView.setTag(ADD_VIEW_TAG);
            addView(addView);
        }
        requestLayout();
    }

    public final void measureChild(ViewGroup viewGroup) {
        ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            viewGroup.setLayoutParams(params);
        }
        // A positive size is measured exactly, anything else unspecified. Parentless items wrap
        // their content.
        int widthSpec = params.width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED;
        // A WRAP_CONTENT or MATCH_PARENT value is negative, so Math.max turns it into a size of 0
        // under UNSPECIFIED.
        widthSpec = MeasureSpec.makeMeasureSpec(Math.max(params.width, 0), widthSpec);
        int heightSpec = params.height > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED;
        heightSpec = MeasureSpec.makeMeasureSpec(Math.max(params.height, 0), heightSpec);
        viewGroup.measure(widthSpec, heightSpec);
    }

    public final void bindChildView(int index, Child child, ViewGroup viewGroup) {
        TextView tvName = viewGroup.findViewById(R.id.tv_name);
        ImageView ivAvatar = viewGroup.findViewById(R.id.iv_avatar);
        tvName.setText(child.getName());
        // The index is kept on the avatar so that childClickListener can tell which item was
        // tapped.
        ivAvatar.setTag(index);
        ivAvatar.setOnClickListener(childClickListener);
        // A non-empty avatar URL is loaded as a resized thumbnail. Otherwise a default drawable is
        // chosen by the child's sex.
        if (!TextUtils.isEmpty(child.getAvatar())) {
            ImageUtil.INSTANCE
                .loadUrlWithPlaceholders(
                    ivAvatar,
                    ImageUrlResizer.INSTANCE.resizeThumb(child.getAvatar()),
                    0,
                    R.drawable.icon_avatar_bg);
        } else {
            ivAvatar.setImageResource(child.getSex() == Child.Sex.Female
                    ? R.drawable.icon_avatar_default_girl : R.drawable.icon_avatar_default_boy);
        }
        // Each item is measured at bind time because onLayout reads the measured sizes directly.
        measureChild(viewGroup);
    }

    public final void bindAddView(ViewGroup viewGroup) {
        TextView tvName = viewGroup.findViewById(R.id.tv_name);
        RoundCornerImageView ivAvatar = viewGroup.findViewById(R.id.iv_avatar);
        // The add item hides its name and has no border. Its avatar opens the add flow instead of
        // selecting.
        tvName.setVisibility(View.GONE);
        ivAvatar.setOnClickListener(addClickListener);
        ivAvatar.setImageResource(R.drawable.icon_child_picker_add);
        ivAvatar.setBorderDrawEnable(false);
        measureChild(viewGroup);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Both reference points start at the touch-down position.
                downX = lastX = ev.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                currentX = ev.getRawX();
                float deltaX = Math.abs(currentX - downX);
                lastX = currentX;
                // Only the horizontal distance from touch-down is checked. Past the slop, the
                // parent is told not to intercept, and onTouchEvent handles the drag from then on.
                if (deltaX > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int move;
        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:
                currentX = event.getRawX();
                // Moving the finger left gives a positive move, which scrolls the content left.
                move = (int) (lastX - currentX);
                int scrollX = getScrollX() + move;
                // A step that would go below minScrollX is pinned at minScrollX.
                if (scrollX < minScrollX) {
                    scrollTo(minScrollX, 0);
                    return true;
                }
                // The right edge of the viewport after the move must not pass maxScrollX. If it
                // would, the view is pinned so that its right edge sits exactly at maxScrollX.
                int right = getScrollX() + getWidth() + move;
                if (right > maxScrollX) {
                    scrollTo(maxScrollX - getWidth(), 0);
                    return true;
                }
                scrollBy(move, 0);
                lastX = currentX;
                break;

            case MotionEvent.ACTION_UP:
                // Rounds the scroll position to the nearest slot. For example, with itemWidth 100
                // and scrollX 160, (160 + 50) / 100 gives index 2, which is selected as a drag
                // rather than a click.
                int index = (int) ((getScrollX() + itemWidth / 2) / itemWidth);
                // A drag past the last child or onto the add button yields an index beyond
                // children, which selectSafely clamps to the last child.
                postSelect(index, false);
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            return;
        }
        for (int index = 0, n = getChildCount(); index < n; index++) {
            View child = getChildAt(index);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Centers item i in slot i + 1, leaving slot 0 empty. For example, with itemWidth 100
            // and an item 80 wide, item 2 gets left = 300 + 50 - 40 = 310.
            int childLeft = (int) ((index + 1) * itemWidth + itemWidth / 2 - childWidth / 2);
            child.layout(childLeft, 0, childLeft + childWidth, childHeight);
        }
        minScrollX = 0;
        // With one child, the range ends one slot past the child itself and does not extend past
        // the add button that follows it.
        if (children.size() == 1) {
            maxScrollX = (int) (getChildAt(0).getRight() + itemWidth);
        } else {
            maxScrollX = (int) (getChildAt(getChildCount() - 1).getRight() + itemWidth);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a width of 1080 with 3 slots gives itemWidth 360.
        itemWidth = 1f * w / visibleCount;
    }

    public void setOnChildPickListener(OnChildPickListener pickListener) {
        this.pickListener = pickListener;
    }

    public final void showIndicator(int selectedIndex) {
        ViewGroup child = (ViewGroup) getChildAt(selectedIndex);
        // Takes the item's second child view as its indicator.
        View indicator = child.getChildAt(1);
        indicator.setVisibility(View.VISIBLE);
    }

    public final void hideIndicator(int selectedIndex) {
        ViewGroup child = (ViewGroup) getChildAt(selectedIndex);
        View indicator = child.getChildAt(1);
        indicator.setVisibility(View.INVISIBLE);
    }

    public final void selectChild(int index, boolean isFromClick) {
        // Scrolling to index * itemWidth brings item index into the middle slot. For example, with
        // itemWidth 100 and index 2, scrollX 200 moves the item's center from 350 to 150, the
        // middle of a 300-wide view.
        int move = (int) (index * itemWidth - getScrollX());
        scroller.startScroll(getScrollX(), 0, move, 0);
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            Object tag = itemView.getTag();
            // Every item except the selected one gets its R.id.indicator set to VISIBLE. The add
            // view always has it hidden, as the check below shows.
            itemView.findViewById(R.id.indicator).setVisibility(i == index ? View.INVISIBLE : View.VISIBLE);
            RoundCornerImageView avatarView = itemView.findViewById(R.id.iv_avatar);
            avatarView.setSelected(i == index);
            avatarView.setSelectedColor(vipEnabled ? ContextCompat.getColor(getContext(), R.color.color_vip_red) : Color.WHITE);
            // The VIP badge appears only on the selected item, and only while vipEnabled is set.
            itemView.findViewById(R.id.iv_vip).setVisibility(i == index && vipEnabled ? View.VISIBLE : GONE);
            if (ADD_VIEW_TAG.equals(tag)) {
                itemView.findViewById(R.id.indicator).setVisibility(View.INVISIBLE);
            }
        }
        invalidate();
        // Clicks always notify the listener. Drags notify only when the index differs from the
        // current selection, and the first selection after setData always notifies, since
        // selectedIndex is then -1.
        if (index == selectedIndex && !isFromClick) {
            //no-op
        } else {
            Child child = children.get(index);
            if (pickListener != null) {
                pickListener.onChildPick(child);
            }
        }
        // Shows the indicator on the new item and hides it on the previous one. Reselecting the
        // same index changes nothing here.
        if (selectedIndex == -1) {
            selectedIndex = index;
            showIndicator(index);
        } else if (selectedIndex != index) {
            hideIndicator(selectedIndex);
            selectedIndex = index;
            showIndicator(index);
        }
    }

    public void setVip(boolean isVip) {
        vipEnabled = isVip;
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            // With nothing selected no badge is shown. The new flag takes effect at the next
            // selectChild, which also applies the matching selected color.
            if (selectedIndex == -1) {
                break;
            }
            itemView.findViewById(R.id.iv_vip).setVisibility(i == selectedIndex && vipEnabled ? View.VISIBLE : GONE);
        }
    }

    public interface OnChildPickListener {

        void onChildPick(Child child);

        void addAddChild();

    }

}
