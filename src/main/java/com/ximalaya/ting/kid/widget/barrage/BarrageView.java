package com.ximalaya.ting.kid.widget.barrage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the adapter's entries fly across in rows, one new entry each interval while running. An
 * entry picks a free row (or its own row, when it names one), crosses at its own speed or at the
 * configured one, and is then taken off and reported to the view state listener.
 */
public class BarrageView extends FrameLayout {

    public static class Config {
        /** Pixels per frame of 16 ms, for entries that give no speed of their own. */
        public int speed = 5;
        /** Milliseconds between two entries. */
        public long interval = 1000L;
        /** Most entries on screen at once; -1 for no limit. */
        public int maxCount = -1;
        public int itemHeight;
        public int lineCount = 3;
        /** 1 flies from right to left, anything else from left to right. */
        public int direction = 1;
        public boolean allowOverlap = true;
    }

    public static class Options {
        public Config config = new Config();
    }

    private Options options = new Options();
    private BarrageAdapter<? extends DataSource> adapter;
    private OnViewStateChangeListener viewStateChangeListener;
    private final List<BarrageAdapter.BarrageViewHolder<?>> recycled = new ArrayList<>();
    private final Map<View, ValueAnimator> animators = new HashMap<>();
    private final Map<View, Integer> lines = new HashMap<>();
    private boolean running;
    private boolean paused;
    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            if (!running || paused) {
                return;
            }
            showOne();
            if (adapter != null && !adapter.mDataList.isEmpty()) {
                postDelayed(this, options.config.interval);
            } else {
                running = false;
            }
        }
    };

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(Options options) {
        this.options = options == null ? new Options() : options;
    }

    public void setAdapter(BarrageAdapter<? extends DataSource> adapter) {
        if (this.adapter != null) {
            this.adapter.attach(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
    }

    public void setOnViewStateChangeListener(OnViewStateChangeListener listener) {
        viewStateChangeListener = listener;
    }

    public boolean isRunning() {
        return running && !paused;
    }

    public void pause() {
        paused = true;
        running = false;
        removeCallbacks(showNext);
        for (ValueAnimator animator : animators.values()) {
            animator.pause();
        }
    }

    public void resume() {
        paused = false;
        for (ValueAnimator animator : animators.values()) {
            animator.resume();
        }
        start();
    }

    public void destroy() {
        running = false;
        removeCallbacks(showNext);
        clearShown();
        setAdapter(null);
    }

    void onDataAdded() {
        if (!paused) {
            start();
        }
    }

    private void start() {
        if (running || adapter == null || adapter.mDataList.isEmpty()) {
            return;
        }
        running = true;
        post(showNext);
    }

    /**
     * Takes every entry off the screen at once.
     */
    void clearShown() {
        for (ValueAnimator animator : new ArrayList<>(animators.values())) {
            animator.cancel();
        }
        animators.clear();
        lines.clear();
        removeAllViews();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void showOne() {
        Config config = options.config;
        if (adapter == null || getWidth() == 0 || (config.maxCount >= 0 && getChildCount() >= config.maxCount)) {
            return;
        }
        int line = freeLine();
        if (line < 0) {
            return;
        }
        DataSource item = adapter.next();
        if (item == null) {
            return;
        }
        if (item.showLines() >= 0) {
            line = Math.min(item.showLines(), Math.max(0, config.lineCount - 1));
        }
        BarrageAdapter.BarrageViewHolder holder = ((BarrageAdapter) adapter).obtainHolder(this, item, recycled);
        View view = holder.getItemView();
        int itemHeight = config.itemHeight > 0 ? config.itemHeight : getHeight() / Math.max(1, config.lineCount);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = line * itemHeight;
        view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.AT_MOST));
        int viewWidth = view.getMeasuredWidth();
        boolean rightToLeft = config.direction == 1;
        float from = rightToLeft ? getWidth() : -viewWidth;
        float to = rightToLeft ? -viewWidth : getWidth();
        view.setTranslationX(from);
        addView(view, lp);
        lines.put(view, line);

        float distance = getWidth() + viewWidth;
        long duration;
        if (item.showPeriod() > 0) {
            duration = item.showPeriod();
        } else if (item.speed() > 0) {
            duration = (long) (distance / (item.speed() * getResources().getDisplayMetrics().density) * 1000);
        } else {
            duration = (long) (distance / Math.max(1, config.speed) * 16);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> view.setTranslationX((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animators.remove(view) == null) {
                    return;
                }
                lines.remove(view);
                removeView(view);
                recycled.add(holder);
                if (viewStateChangeListener != null) {
                    viewStateChangeListener.onViewDetach(view, item);
                }
            }
        });
        animators.put(view, animator);
        animator.start();
    }

    /**
     * A row no entry is still entering, or -1 when overlap is not allowed and every row is busy.
     */
    private int freeLine() {
        int lineCount = Math.max(1, options.config.lineCount);
        boolean rightToLeft = options.config.direction == 1;
        List<Integer> candidates = new ArrayList<>();
        for (int line = 0; line < lineCount; line++) {
            boolean busy = false;
            for (Map.Entry<View, Integer> entry : lines.entrySet()) {
                if (entry.getValue() != line) {
                    continue;
                }
                View view = entry.getKey();
                float x = view.getTranslationX();
                if (rightToLeft ? x + view.getWidth() > getWidth() : x < 0) {
                    busy = true;
                    break;
                }
            }
            if (!busy) {
                candidates.add(line);
            }
        }
        if (!candidates.isEmpty()) {
            return candidates.get((int) (Math.random() * candidates.size()));
        }
        return options.config.allowOverlap ? (int) (Math.random() * lineCount) : -1;
    }
}
