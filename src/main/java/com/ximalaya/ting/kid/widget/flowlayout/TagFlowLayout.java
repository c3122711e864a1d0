/*
 * Builds one checkable FlowTagView container per adapter item, wraps the adapter's view inside it,
 * and lays the containers out as a flow of tags. Selection is kept as a set of child indices,
 * which match adapter positions because createTagViews adds exactly one child per item, in order.
 * createTagViews rebuilds every child and marks the positions the adapter reports as selected or
 * says should be selected. A tap on a container goes through toggleTag, which applies the max and
 * min selection counts and then reports a copy of the set. When the adapter signals a data change,
 * the selection is cleared and the views are rebuilt, and the selected indices survive a state
 * save and restore as a "|"-joined string.
 */
package com.ximalaya.ting.kid.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.kid.R;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter adapter;
    private OnSelectListener selectListener;
    private OnTagClickListener tagClickListener;
    /**
     * A value of -1 means no upper limit, because toggleTag only applies the limit when it is
     * positive; a value of 1 makes a tap on a second tag move the selection instead of being
     * refused.
     */
    private int maxSelectCount = -1;
    /**
     * Holds child indices, not views. Any code that adds or removes children outside
     * createTagViews would break the index-to-position match.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Both 0 and the XML default of -1 let every selected tag be deselected, since size - 1 is
     * never below -1.
     */
    private int minSelectCount = 0;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their index within the TagFlowLayout styleable: index 0 goes into
        // maxSelectCount and index 1 into minSelectCount. When an attribute is absent, the value
        // becomes -1, which overrides the field initializer of 0 for minSelectCount.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        maxSelectCount = array.getInt(0, -1);
        minSelectCount = array.getInt(1, -1);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Hide a container whose tag view has been hidden
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The cast relies on every child being a FlowTagView, which holds as long as children
            // are only added by createTagViews.
            FlowTagView tagViewContainer = (FlowTagView) getChildAt(i);
            if (tagViewContainer.getVisibility() == View.GONE) continue;
            // This only ever hides a container; nothing here makes it visible again, so a tag view
            // shown again later stays hidden until the views are rebuilt.
            if (tagViewContainer.getTagView().getVisibility() == View.GONE) {
                tagViewContainer.setVisibility(View.GONE);
            }
        }
        // Runs after the visibility pass so the base measurement already sees the updated
        // containers.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    /**
     * The adapter is dereferenced immediately, so it must not be null. Registering this layout as
     * the listener makes later adapter changes call onChanged.
     */
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setOnDataChangedListener(this);
        selectedPositions.clear();
        createTagViews();
    }

    private void createTagViews() {
        removeAllViews();
        TagAdapter adapter = this.adapter;
        // These preselected positions are checked and reported inside the loop, but they are only
        // added to selectedPositions after the loop finishes.
        HashSet<Integer> checkedPosView = adapter.getSelectedPositions();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            FlowTagView halfContainerView = new FlowTagView(getContext());
            // Lets the wrapped view mirror the container's checked and pressed state, so the
            // adapter's view can style itself from the container.
            tagView.setDuplicateParentStateEnabled(true);
            // The adapter's own layout params move to the container, so margins set there space
            // the tags. Otherwise the default is wrap-content with 5dp on every side, which is
            // 15px at density 3.
            if (tagView.getLayoutParams() != null) {
                halfContainerView.setLayoutParams(tagView.getLayoutParams());
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                lp.setMargins(dp2px(getContext(), 5), dp2px(getContext(), 5),
                        dp2px(getContext(), 5), dp2px(getContext(), 5));
                halfContainerView.setLayoutParams(lp);
            }

            // The tag view then fills its container, so the container's size is the tag's size.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tagView.setLayoutParams(lp);
            halfContainerView.addView(tagView);
            addView(halfContainerView);
            if (checkedPosView.contains(i)) {
                selectTag(i, halfContainerView);
                if (tagClickListener != null) tagClickListener.onTagSelect(i);
            }
            // A position may match both checks, so selectTag and onTagSelect can run twice for it.
            if (adapter.shouldSelect(i, adapter.getItem(i))) {
                selectTag(i, halfContainerView);
                selectedPositions.add(i);
                if (tagClickListener != null) tagClickListener.onTagSelect(i);
            }

            // Taps then fall through to the container's listener rather than being consumed by the
            // tag view.
            tagView.setClickable(false);
            final int pos = i;
            halfContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle runs before onTagClick, so the click listener already sees the
                    // updated checked state.
                    toggleTag(halfContainerView, pos);
                    if (tagClickListener != null) tagClickListener.onTagClick(halfContainerView, pos, TagFlowLayout.this);
                }
            });

        }
        selectedPositions.addAll(checkedPosView);
    }

    /**
     * When the current selection is larger than the new limit, every selected tag is deselected
     * rather than trimmed. For example, 3 selected with a count of 2 leaves none. The select
     * listener is not notified. Because the comparison is plain, a count of -1 or 0 also clears
     * any selection.
     */
    public void setMaxSelectCount(int count) {
        if (selectedPositions.size() > count) {
            for (int index : selectedPositions) {
                FlowTagView tagView = (FlowTagView) getChildAt(index);
                if (tagView != null) {
                    deselectTag(index, tagView);
                }
            }
            selectedPositions.clear();
        }
        this.maxSelectCount = count;
    }

    /**
     * Returns a copy, so callers cannot change the internal set.
     */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selectedPositions);
    }

    /**
     * Changes only the visual state and the adapter's styling; callers update selectedPositions
     * themselves.
     */
    private void selectTag(int pos, FlowTagView flowTagView) {
        flowTagView.setChecked(true);
        adapter.onSelected(pos, flowTagView.getTagView());
    }

    private void deselectTag(int pos, FlowTagView flowTagView) {
        flowTagView.setChecked(false);
        adapter.onUnselected(pos, flowTagView.getTagView());
    }

    private void toggleTag(FlowTagView flowTagView, int position) {
        if (!flowTagView.isChecked()) {
            // Single-select case: the one existing selection is deselected and replaced by the
            // tapped position.
            if (maxSelectCount == 1 && selectedPositions.size() == 1) {
                Integer index = selectedPositions.iterator().next();
                FlowTagView preView = (FlowTagView) getChildAt(index);
                deselectTag(index, preView);
                selectTag(position, flowTagView);
                selectedPositions.remove(index);
                selectedPositions.add(position);

            } else {
                // Once the limit is reached, the method returns before notifySelectChanged, so a
                // refused tap reports nothing.
                if ((maxSelectCount > 0) && (selectedPositions.size() >= maxSelectCount)) {
                    return;
                } else {
                    selectTag(position, flowTagView);
                    selectedPositions.add(position);
                }
            }
        } else {
            // With minSelectCount 1, two selected allows deselecting (1 >= 1), but one selected
            // does not (0 >= 1 is false).
            if (minSelectCount == 0 || selectedPositions.size() - 1 >= minSelectCount) {
                deselectTag(position, flowTagView);
                // Set has only remove(Object), so the int is boxed and removed as a value, not as
                // an index.
                selectedPositions.remove(position);
            }
        }
        // Runs after both branches, so the listener is also called when a deselection was refused
        // because of minSelectCount.
        notifySelectChanged();
    }

    private void notifySelectChanged() {
        if (selectListener != null) {
            selectListener.onSelected(new HashSet<>(selectedPositions));
        }
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The base state is wrapped under "key_default", and the selection is stored beside it.
        // For example, {1, 4} becomes "1|4", in the set's iteration order.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_default", super.onSaveInstanceState());
        String selectPos = "";
        if (selectedPositions.size() > 0) {
            for (int key : selectedPositions) {
                selectPos += key + "|";
            }
            // Drops the trailing "|" left by the loop.
            selectPos = selectPos.substring(0, selectPos.length() - 1);
        }
        bundle.putString("key_choose_pos", selectPos);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            String selectPos = bundle.getString("key_choose_pos");
            if (!TextUtils.isEmpty(selectPos)) {
                // split takes a regular expression, so the pipe must be escaped.
                String[] poses = selectPos.split("\\|");
                for (String pos : poses) {
                    int index = Integer.parseInt(pos);
                    selectedPositions.add(index);
                    // A child may not exist yet; the index is still recorded, but no tag is
                    // checked visually.
                    FlowTagView tagView = (FlowTagView) getChildAt(index);
                    if (tagView != null) {
                        selectTag(index, tagView);
                    }
                }
            }
            super.onRestoreInstanceState(bundle.getParcelable("key_default"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Called by the adapter on a data change; the old selection is discarded before the rebuild.
     */
    @Override
    public void onChanged() {
        selectedPositions.clear();
        createTagViews();
    }

    /**
     * Adds 0.5 before truncation to round to the nearest pixel. For example, 5dp at density 2.75
     * gives 13.75 + 0.5 = 14.25, which becomes 14.
     */
    public static int dp2px(Context ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * onTagSelect fires while the views are built, once for each preselected position. onTagClick
     * fires after each tap's toggle.
     */
    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);

        void onTagSelect(int position);
    }

    /**
     * Receives a copy of the selection after each tap handled by toggleTag.
     */
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }
}
