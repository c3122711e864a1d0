/*
 * Vertical hint panel at the end of a horizontal list that grows wider as the user drags and
 * shrinks back on release. updateSlide turns a drag distance into a step index and a target width
 * clamped between minWidth and maxWidth. It swaps the hint text once steps pass stepThreshold and
 * reports the call on which the threshold is crossed. resetSlide starts a background thread that
 * lowers currentWidth in small steps, and each step is applied on the view's thread through
 * widthHandler. A generation counter guarded by widthLock lets a new drag or reset stop an older
 * shrink loop. Child views are built in onFinishInflate, which must run before resetSlide or
 * updateHint.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.kid.R;

public class HorizontalMoreDataGroupView extends FrameLayout {

    public ImageView backgroundImage;
    public TextView hintTextView;

    /**
     * Equals the drag distance divided by stepSize, and is compared with stepThreshold to choose
     * the hint and decide whether a jump is allowed.
     */
    public int stepIndex = 0;// 滑动的当前步数
    public int layoutWidth = 35;//布局宽度
    public float ratio = 0;//适配的比例
    public String slideHint = "\u5de6\n\u6ed1\n\u66f4\n\u591a";
    public String releaseHint = "\u677e\n\u5f00\n\u67e5\n\u770b";
    public String currentHint = "";
    /**
     * With 20 px steps and a threshold of 4, a 100 px drag gives step 5 and allows a jump, while
     * 99 px gives step 4 and does not.
     */
    public int stepSize = 20;//步数的大小
    public int stepThreshold = 4;//步数变化阈值
    /**
     * Set in readAttributes from 37 dp and 47 dp.
     */
    public int minWidth = -1, maxWidth = -1;
    public int currentWidth;
    /**
     * When true, the next measure reports width 0 once and then clears the flag.
     */
    public boolean pendingReset;
    private final Object widthLock = new Object();
    /**
     * Raised by each reset and each slide; a shrink thread stops as soon as the value it started
     * with no longer matches.
     */
    private int shrinkGeneration;

    /**
     * Built on the constructing thread, so its messages run there; it copies currentWidth into the
     * layout width, and a failure such as missing layout params is caught.
     */
    public Handler widthHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            try {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = currentWidth;
                setLayoutParams(layoutParams);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    };

    public HorizontalMoreDataGroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalMoreDataGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }


    //在字符之间插入换行，用于竖排显示
    public final String spaceOutChars(String string) {
        // For "abc" the builder holds a, newline, b, newline, c, newline, and the final substring
        // drops the trailing newline; empty or null input gives "".
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            stringBuilder.append(string.charAt(i));
            stringBuilder.append("\n");
        }
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // The indices 1 to 4 below are positions in the kid_HorizontalMoreDataView styleable
        // array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.kid_HorizontalMoreDataView, defStyle, 0);

        layoutWidth = typedArray.getLayoutDimension(4, ViewGroup.LayoutParams.MATCH_PARENT);
        // These replace the field defaults. A missing attribute yields null, which spaceOutChars
        // turns into an empty string.
        slideHint = typedArray.getString(3);
        releaseHint = typedArray.getString(2);
        pendingReset = typedArray.getBoolean(1, false);


        slideHint = spaceOutChars(slideHint);
        releaseHint = spaceOutChars(releaseHint);
        currentHint = slideHint;
        ratio = layoutWidth / 1.94f;
        typedArray.recycle();

        minWidth = BaseUtil.dp2px(getContext(), 37);
        maxWidth = BaseUtil.dp2px(getContext(), 47);
    }

    // 重置
    public void resetSlide() {
        // Needs onFinishInflate to have run, because hintTextView is created there.
        stepIndex = 0;
        currentHint = slideHint;
        hintTextView.setText(currentHint);

        // Taking a new generation stops any shrink loop still running from an earlier reset.
        final int generation;
        synchronized (widthLock) {
            generation = ++shrinkGeneration;
        }

        // 逐步收回宽度
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps about 1 ms and takes 6 px off the width: from 120 px with
                // minWidth 100 it goes 114, 108, 102, 96 and stops below minWidth.
                while (currentWidth >= minWidth) {

                    try {
                        Thread.sleep(1);

                        // Posting under the lock keeps a stale loop from sending a width after
                        // updateSlide has claimed a new generation.
                        synchronized (widthLock) {
                            if (generation != shrinkGeneration) {
                                break;
                            }
                            currentWidth = currentWidth - 6;

                            widthHandler.sendEmptyMessage(1);
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


        // 执行重置
        invalidate();
    }

    // 滑动
    public boolean updateSlide(int toLength) {
        // Negative distances count as zero.
        if (toLength < 0) {
            toLength = 0;
        } else {
            toLength = Math.abs(toLength);
        }

        int oldStepIndex = stepIndex;

        // Integer division, so for example 90 px gives step 4.
        stepIndex = toLength / stepSize;

        updateHint();

        synchronized (widthLock) {
            shrinkGeneration++;
            // For example, minWidth 100 px and a 60 px drag give 112, capped at maxWidth. Removing
            // queued messages below drops any pending shrink width so it can't override the new
            // drag.
            currentWidth = minWidth + toLength / 5;
            if (currentWidth > maxWidth) {
                currentWidth = maxWidth;
            }
        }
        widthHandler.removeMessages(1);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            // Grows the layout width by only 3 px per call toward currentWidth, so the panel
            // widens gradually over successive move events instead of jumping.
            if (layoutParams.width < currentWidth) {

                layoutParams.width = layoutParams.width + 3;

                setLayoutParams(layoutParams);

            }
        }

        // True only on the call where the step goes from at or below the threshold to above it,
        // such as 4 to 5; a later move at step 6 returns false.
        if (oldStepIndex <= stepThreshold && stepIndex > stepThreshold) {
            //刚超过阈值，可以跳转
            return true;
        } else {
            return false;
        }
    }

    public final void updateHint() {
        if (stepIndex > stepThreshold) {
            currentHint = releaseHint;
        } else {
            currentHint = slideHint;
        }
        // Sets the text only when it changes, so a move event does not reset identical text.
        if (!currentHint.equals(hintTextView.getText().toString())) {
            hintTextView.setText(currentHint);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The background fills the width at a fixed height of 105 dp, centred vertically.
        backgroundImage = new ImageView(getContext());
        LayoutParams backgroundLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        backgroundLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        backgroundLayoutParams.height = BaseUtil.dp2px(getContext(), 105);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        backgroundImage.setImageResource(2131231018);
        addView(backgroundImage, backgroundLayoutParams);

        hintTextView = new TextView(getContext());
        hintTextView.setLineSpacing(0, 0.9f);
        hintTextView.setIncludeFontPadding(false);
        hintTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231017, 0);
        hintTextView.setText(slideHint);
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        hintTextView.setTextColor(Color.parseColor("#998D8D91"));
        hintTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        hintTextView.setPadding(0, 0, BaseUtil.dp2px(getContext(), 6), 0);
        // The hint starts minWidth wide and 105 dp tall, centred, with its text aligned to the
        // end.
        LayoutParams hintLayoutParams = new LayoutParams(minWidth,
                BaseUtil.dp2px(getContext(), 105));
        hintLayoutParams.gravity = Gravity.CENTER;
        addView(hintTextView, hintLayoutParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight;

        // Reports width 0 once while pendingReset is set; later measures use the spec width.
        if (pendingReset) {
            measuredWidth = 0;
            pendingReset = false;
        }


        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    //是否可以跳转
    public boolean getCanJump() {
        // Read on release, before resetSlide sets stepIndex back to 0.
        return stepIndex > stepThreshold;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
