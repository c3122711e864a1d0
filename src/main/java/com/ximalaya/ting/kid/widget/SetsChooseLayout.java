/*
 * Overlay panel that shows selectable items in a three-column grid over a dimmed background. open
 * refreshes the adapter, scrolls to the selected tag and fades the background from transparent to
 * translucent black over 100 ms. close runs the reverse fade and, when it ends, hides the view and
 * calls ChooseLayoutCallback.onClose. A click on the layout itself, or a tap on the grid that
 * barely moves, closes it. expanded guards both directions, so a repeated open or close does
 * nothing.
 */
package com.ximalaya.ting.kid.widget;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.adapter.TagAdapter;

public class SetsChooseLayout extends FrameLayout {

    public RecyclerView recyclerView;
    public boolean expanded = false;
    public ChooseLayoutCallback callback;

    public SetsChooseLayout(Context context) {
        this(context, null);
    }

    public SetsChooseLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetsChooseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initListeners();
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.kid_layout_view_tag, this, true);
        recyclerView = view.findViewById(R.id.rv_data);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // With change animations off, the notifyDataSetChanged in open redraws items at once
        // instead of crossfading them.
        itemAnimator.setChangeDuration(0);

        // Movement shorter than this distance counts as a tap in touchListener.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final void initListeners() {
        recyclerView.setOnTouchListener(touchListener);
        setOnClickListener(this::onBackgroundClick);
    }

    public float downX;
    public float downY;
    public int touchSlop;
    /**
     * A tap that moves less than touchSlop between down and up closes the panel and consumes the
     * up event; a longer move returns false so the RecyclerView still scrolls. For example, down
     * at (10, 10) and up at (13, 14) is a distance of 5.
     */
    public View.OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    int distance = (int) Math.sqrt(Math.pow(downX - event.getX(), 2) + Math.pow(downY - event.getY(), 2));
                    if (distance < touchSlop) { // 没有滑动
                        close();
                        return true;
                    }
                    break;
            }
            return false;
        }
    };

    private void onBackgroundClick(View v) {
        close();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // A new three-column GridLayoutManager is created on every call.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void close() {
        if (!expanded) {
            return;
        }
        // The flag flips before the fade starts, so a second close during the fade returns at
        // once.
        expanded = false;

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ColorEvaluator(), "#50000000", "#00000000");
        valueAnimator.addUpdateListener(this::onCloseAnimationUpdate);
        valueAnimator.setDuration(100);
        valueAnimator.start();
    }

    public void open() {
        if (expanded) {
            return;
        }
        expanded = true;

        // Rebinds the items each time the panel opens so they reflect the adapter's current data.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (adapter instanceof TagAdapter){
            int selectedIndex = ((TagAdapter) adapter).getSelectedIndex();
            recyclerView.scrollToPosition(selectedIndex);
        }
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ColorEvaluator(), "#00000000", "#50000000");
        valueAnimator.addUpdateListener(this::onOpenAnimationUpdate);
        valueAnimator.setDuration(100);
        valueAnimator.start();
    }

    private void onOpenAnimationUpdate(ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        this.setBackgroundColor(value);
    }

    private void onCloseAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        this.setBackgroundColor(value);
        if (valueAnimator.getAnimatedFraction() >= 1f) {
            this.setVisibility(GONE);
            // The view is hidden and the callback fires only once the fade reaches its final
            // fraction of 1.
            if (callback != null) {
                callback.onClose();
            }
        }
    }

    public void setChooseLayoutCallback(ChooseLayoutCallback callback) {
        this.callback = callback;
    }


    public interface ChooseLayoutCallback {

        void onClose();
    }


    /**
     * Animates between two "#AARRGGBB" strings one channel at a time, in the order alpha, red,
     * green, blue. Each channel gets a share of the fraction equal to its own distance over the
     * total distance of all four. The channel fields start at -1, are seeded from the start color
     * on the first call and keep their values between calls, so each animation builds a new
     * evaluator.
     */
    public static class ColorEvaluator implements TypeEvaluator {

        public int red = -1;
        public int green = -1;
        public int blue = -1;
        public int alpha = -1;

        /**
         * int 转为16进制字符串，一位时补0
         */
        public final String toHex(int hex) {
            String result = Integer.toHexString(hex);
            if (result.length() == 1) {
                result = "0" + result;
            }
            return result;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            String start = (String) startValue;
            String end = (String) endValue;
            // Both values must be nine-character "#AARRGGBB" strings; the characters after the "#"
            // are parsed as hex in pairs.
            int startA = Integer.parseInt(start.substring(1, 3), 16);
            int startR = Integer.parseInt(start.substring(3, 5), 16);
            int startG = Integer.parseInt(start.substring(5, 7), 16);
            int startB = Integer.parseInt(start.substring(7, 9), 16);

            int endA = Integer.parseInt(end.substring(1, 3), 16);
            int endR = Integer.parseInt(end.substring(3, 5), 16);
            int endG = Integer.parseInt(end.substring(5, 7), 16);
            int endB = Integer.parseInt(end.substring(7, 9), 16);
            if (red == -1) {
                red = startR;
            }
            if (green == -1) {
                green = startG;
            }
            if (blue == -1) {
                blue = startB;
            }
            if (alpha == -1) {
                alpha = startA;
            }
            int aN = Math.abs(startA - endA);
            int rN = Math.abs(startR - endR);
            int gN = Math.abs(startG - endG);
            int bN = Math.abs(startB - endB);
            int sum = aN + rN + gN + bN;
            // On any one call, only the first channel not yet at its end value changes. From
            // "#50000000" to "#00000000" only alpha differs, so sum is 80, and at fraction 0.5
            // alpha becomes 80 - 40 = 40.
            if (alpha != endA) {
                alpha = interpolateChannel(startA, endA, sum, 0, fraction);
            } else if (red != endR) {
                red = interpolateChannel(startR, endR, sum, aN, fraction);
            } else if (green != endG) {
                green = interpolateChannel(startG, endG, sum, aN + rN, fraction);
            } else if (blue != endB) {
                blue = interpolateChannel(startB, endB, sum, aN + rN + gN, fraction);
            }
            return Color.parseColor("#" + toHex(alpha) + toHex(red) + toHex(green) + toHex(blue));
        }

        /**
         * Moves startChannel toward endChannel by fraction times the total distance, minus the
         * distance used by earlier channels, then clamps at endChannel. For example, red from 0 to
         * 100 after an alpha distance of 50 (total 150) gives 0 + (75 - 50) = 25 at fraction 0.5.
         */
        public final int interpolateChannel(int startChannel, int endChannel, int propotion, int offsetPropotion, float fraction) {
            int result;
            if (startChannel > endChannel) {
                result = (int) (startChannel - (fraction * propotion - offsetPropotion));
                if (result < endChannel) {
                    result = endChannel;
                }
            } else {
                result = (int) (startChannel + (fraction * propotion - offsetPropotion));
                if (result > endChannel) {
                    result = endChannel;
                }
            }
            return result;
        }
    }

}
