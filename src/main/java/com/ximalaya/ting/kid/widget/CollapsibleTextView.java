/*
 * A text view that toggles on click between a collapsed line count, taken from its max lines, and
 * an estimated full line count, then hands the click to any listener set by callers. setText makes
 * the estimate once the view has a width. The toggle acts only when that estimate reaches the
 * collapsed count.
 */
package com.ximalaya.ting.kid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.xmtrace.PluginAgent;

import core.base.main.app.widget.IndicatorUpdateRunnable;

@SuppressLint("AppCompatCustomView")
public class CollapsibleTextView extends TextView {

    public View indicatorView;
    public View.OnClickListener externalClickListener;

    public int fullLineCount = 0;
    public int collapsedLines = 3;

    public boolean collapsible = true;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        // Whatever maxLines the XML or style set becomes the collapsed height.
        collapsedLines = getMaxLines();

        setEllipsize(TextUtils.TruncateAt.END);

        // Registered on super because the override below only stores the caller's listener, so the
        // toggle remains the view's real click handler.
        super.setOnClickListener(toggleClickListener);
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        setClickable(collapsible);
        // This only hides the indicator; enabling collapsing again leaves the indicator's
        // visibility unchanged.
        if (indicatorView != null && !collapsible) {
            indicatorView.setVisibility(INVISIBLE);
        }
    }

    public void setIndicatorView(View indicatorView) {
        this.indicatorView = indicatorView;

        post(new IndicatorUpdateRunnable(this));
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.externalClickListener = l;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);

        // 用于判断内容是否需要折叠, 则需要知道一共有多少行.
        // Not before the first measure: with no width yet there is no line count to take.
        if (getMeasuredWidth() > 0) {
            // Estimates lines from the single-line text width, e.g. 950px of text in a 300px view
            // gives 3 + 1 = 4 lines.
            fullLineCount = (int) (getPaint().measureText(getText().toString()) / getMeasuredWidth()) + 1;
            if (fullLineCount < collapsedLines) {
                setLines(fullLineCount);
            }
        }
    }

    public OnClickListener toggleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            PluginAgent.click(v);
            if (collapsible) {
                // While fullLineCount is still 0 (text set before the first measure), no toggle
                // happens.
                if (fullLineCount >= collapsedLines) {
                    // Expands when the shown line count differs from the full count; otherwise
                    // collapses back.
                    if (fullLineCount != getLineCount()) {
                        setLines(fullLineCount);
                    } else {
                        setLines(collapsedLines);
                    }
                    post(new IndicatorUpdateRunnable(CollapsibleTextView.this));
                }
            }

            // The caller's listener runs after the toggle, and also when collapsing is turned off.
            if (externalClickListener != null) {
                externalClickListener.onClick(v);
            }
        }
    };
}
