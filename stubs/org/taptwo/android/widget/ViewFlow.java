// Stands in for ViewFlow of the android-viewflow library (no registry serves it): an AdapterView
// that shows one of the adapter's views at a time, full size, and switches to the next or previous
// one on a horizontal fling when interactivity is enabled (no slide animation).
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ViewFlow extends AdapterView<Adapter> {

    /** Told the view and position that became current. */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter adapter;
    private int current;
    private View currentView;
    private boolean interactive = true;
    private ViewSwitchListener switchListener;
    private final GestureDetector gestures;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCurrent(false);
        }

        @Override
        public void onInvalidated() {
            showCurrent(false);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) {
                    return false;
                }
                int next = vx < 0 ? current + 1 : current - 1;
                if (adapter == null || next < 0 || next >= adapter.getCount()) {
                    return false;
                }
                setSelection(next);
                return true;
            }
        });
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    public void setAdapter(Adapter adapter, int initialPosition) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        currentView = null;
        removeAllViewsInLayout();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        current = Math.max(0, initialPosition);
        showCurrent(true);
    }

    @Override
    public View getSelectedView() {
        return currentView;
    }

    @Override
    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        current = position;
        showCurrent(true);
    }

    @Override
    public int getSelectedItemPosition() {
        return current;
    }

    public void setInteractivityEnabled(boolean enabled) {
        interactive = enabled;
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        switchListener = listener;
    }

    private void showCurrent(boolean switched) {
        if (adapter == null || adapter.getCount() == 0) {
            currentView = null;
            removeAllViewsInLayout();
            requestLayout();
            return;
        }
        current = Math.min(current, adapter.getCount() - 1);
        View view = adapter.getView(current, currentView, this);
        if (view != currentView) {
            removeAllViewsInLayout();
            LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(view, 0, lp, true);
            currentView = view;
        }
        requestLayout();
        invalidate();
        if (switched && switchListener != null) {
            switchListener.onSwitched(view, current);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (currentView != null) {
            currentView.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (currentView != null) {
            currentView.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interactive && gestures.onTouchEvent(ev) && ev.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return interactive && gestures.onTouchEvent(ev);
    }
}
