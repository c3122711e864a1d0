/*
 * Base adapter for horizontal lists that end in a "more" item. When touchEnabled is set, the last
 * position gets a special view type, and its holder finds a HorizontalMoreDataGroupView and a
 * footer. A touch listener installed on attach tracks swipes only once the last item is visible.
 * It feeds the leftward drag distance into that group view to widen it, vibrates when updateSlide
 * reports the threshold was just crossed, and on lift calls the release listener if the group view
 * allows a jump. Subclasses supply the data item types and their holders.
 */
package com.ximalaya.ting.kid.widget;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.manager.SystemServiceManager;

public abstract class HorizontalMoreBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set each time a more holder is created, so it refers to the most recently created one.
     */
    public View footerView;
    /**
     * Marks the more item. onCreateViewHolder compares against the literal 9000, so the two values
     * must stay equal.
     */
    public static int moreViewType = 9000;

    /**
     * When false, no position is treated as the more item and the touch listener does nothing.
     */
    public boolean touchEnabled = true;

    @Override
    public int getItemViewType(int position) {
        // Assumes getItemCount includes the more slot: with 5 data items plus the more item,
        // position 5 gets moreViewType.
        if (touchEnabled && position == getItemCount() - 1) {
            return moreViewType;
        } else {
            return getDataItemViewType(position);
        }
    }

    // 数据条目的类型，启用时最后一个条目固定为"更多"条目
    public abstract int getDataItemViewType(int position);

    // 外层的ViewPager
    public ViewPager viewPager;

    /**
     * Runs its search only once; after a ViewPager is found, later calls return early. It walks up
     * the parents until one is a ViewPager or the root is reached, and leaves viewPager null if
     * there is none. The cast assumes every parent below the root is a View.
     */
    public final void findViewPager(View view) {
        if (viewPager != null) {
            return;
        }
        // 逐级向上查找parent
        View currentView = view;
        while (true) {
            ViewParent parent = currentView.getParent();
            if (parent == null) {
                break;
            } else {
                currentView = (View) parent;
                // 搜索ViewPager
                if (currentView instanceof ViewPager) {
                    viewPager = (ViewPager) currentView;
                    break;
                }
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        findViewPager(recyclerView);
        // Replaces any touch listener already on the RecyclerView. Every branch returns false, so
        // the RecyclerView still handles its own scrolling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!touchEnabled) {
                    // 不触摸
                    return false;
                }

                // 禁止外层ViewPager拦截触摸事件
                if (viewPager != null) {
                    viewPager.requestDisallowInterceptTouchEvent(true);
                }

                // 是否已经滑到最后一个条目
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                // 不是滑到最后一个条目，只在抬起或取消时重置
                if (lastVisibleItemPosition != getItemCount() - 1) {
                    // Even before the end is reached, a lift or cancel clears the gesture state,
                    // so a half-finished slide does not carry over to the next touch.
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        downX = 0;
                        lastX = 0;
                        if (dataGroupView != null) {
                            dataGroupView.resetSlide();
                        }
                    }
                    return false;
                }


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }

                // A move counts only if it goes left by more than 10 px and more across than down;
                // for example, dx 60 and dy 20 qualifies.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    lastX = event.getX();
                    lastY = event.getY();

                    // If ACTION_DOWN happened before the list reached its end, downX is still 0,
                    // so the first move at the end becomes the start point.
                    if (downX == 0) {
                        downX = lastX;
                        downY = lastY;
                    }

                    // 向左滑动，且横向位移大于纵向位移
                    if (downX - lastX > 10 //
                            && Math.abs(lastX - downX) > Math.abs(lastY - downY)
                    ) {

                        //滑动方向正确
                        int translate_x = (int) (downX - lastX);


                        // The leftward distance is passed on: down at 300 and move at 240 gives
                        // 60. updateSlide returns true only on the move that first crosses its
                        // threshold, so the vibration fires once per crossing.
                        if (dataGroupView != null && dataGroupView.updateSlide(translate_x)) {
                            //执行振动
                            SystemServiceManager.setVibrator(dataGroupView.getContext(), 50);
                        }
                    }
                }

                // getCanJump is read before resetSlide clears the step state; in the reverse order
                // a jump could never happen.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    downX = 0;
                    lastX = 0;

                    if (dataGroupView != null) {

                        // 确定跳转，执行跳转
                        if (dataGroupView.getCanJump()) {
                            if (relaseJumpListener != null) {
                                relaseJumpListener.relaseJump();
                            }
                        }

                        dataGroupView.resetSlide();
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_CANCEL) {

                    downX = 0;
                    lastX = 0;

                    if (dataGroupView != null) {
                        dataGroupView.resetSlide();
                    }
                }
                return false;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params set on the root in XML are not
        // applied.
        if (viewType == 9000) {
            View moreView = LayoutInflater.from(parent.getContext()).inflate(2131559069, null);
            return new MoreViewHolder(moreView);

        } else {
            return createDataViewHolder(parent, viewType);
        }
    }

    public abstract RecyclerView.ViewHolder createDataViewHolder(@NonNull ViewGroup viewGroupparent, int viewType);

    public class MoreViewHolder extends RecyclerView.ViewHolder {

        /**
         * The holder writes into the adapter's shared fields, so the touch listener drives
         * whichever more view was created last.
         */
        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);

            dataGroupView = (HorizontalMoreDataGroupView) itemView.findViewById(2131363640);
            footerView = itemView.findViewById(2131363647);
        }
    }

    // 手势滑动
    public float downX, downY, lastX, lastY;

    //滑动头覆盖的区域
    public HorizontalMoreDataGroupView dataGroupView;

    /**
     * Called on lift when the group view has been dragged past its threshold.
     */
    public interface RelaseJumpActivityListener {
        void relaseJump();
    }

    public RelaseJumpActivityListener relaseJumpListener;

    public void setRelaseJumpListener(RelaseJumpActivityListener relaseJumpListener) {
        this.relaseJumpListener = relaseJumpListener;
    }

}
