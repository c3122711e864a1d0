/*
 * Draws a loading animation: a white rounded-rectangle outline with a short stroke segment running
 * around it, plus three filled square bars that rise one after another and then bounce back down.
 * onSizeChanged derives all geometry from the content size and calls startAnimation.
 * startAnimation places the bars at rest and starts an endless dash animator, and every completed
 * dash lap calls playBarAnimations to run one more up-then-down bar cycle. The animators only
 * write dashOffset, currentY and step; onDraw reads those fields to cut out the segment and to
 * move the bar that step selects. Detaching from the window cancels the animators, and reattaching
 * restarts them.
 */
package com.hpplay.sdk.source.browser.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import java.math.BigDecimal;

/**
 * title:加载动画
 */

public class LoadingView extends View {
    public Paint strokePaint;
    public Paint fillPaint;
    public Path path;
    public Path firstBarPath;
    public Path secondBarPath;
    public Path thirdBarPath;
    public Path segmentPath;
    public Path dashPath;
    public RectF firstBarRect;
    public RectF secondBarRect;
    public RectF thirdBarRect;
    public RectF bounds;
    /**
     * Measures the outline path. It is created in onSizeChanged and used by onDraw to cut out the
     * running segment.
     */
    public PathMeasure pathMeasure;

    public int contentWidth = 0;
    public int contentHeight = 0;

    public float strokeWidth = 6;

    public static final int INITIAL_OFFSET = 0;

    public int cornerRadius = 10;

    /**
     * 底部线段与三个bar的间隔
     */
    public float offsetY;

    /**
     * 三个bar最上面的坐标 top
     */
    public float topY;
    /**
     * 三个bar最底部的坐标 bottom
     */
    public float bottomY;
    /**
     * Y position of the bar that is currently moving, written by the up and down animators. onDraw
     * applies it only to the bar selected by step.
     */
    public float currentY;

    /**
     * 相邻两个bar的间隙
     */
    public float spacing;

    /**
     * bar宽度
     */
    public float barWidth;

    /**
     * 线段上当前动点的offset 距离
     */
    public float dashOffset;

    /**
     * 线段总长度
     */
    public float pathLength;

    /**
     * 动点所绘制长度, 缺省是1/6
     */
    public float segmentLength;

    /**
     * Each animator is created once, on first use, and then reused. The ranges and offsets it
     * captured therefore come from the size pass that was in effect at that time.
     */
    public ValueAnimator dashAnimator;
    public ValueAnimator upAnimator;
    public ValueAnimator downAnimator;

    /**
     * Selects which bar onDraw moves: steps 1 to 3 during the three up runs and steps 4 to 6
     * during the three down runs.
     */
    public int step = 1;
    /**
     * Length in ms of one dash lap. Each up or down run takes a sixth of it (264 ms), so the six
     * bar runs fill exactly one lap.
     */
    public int duration = 1584;
    /**
     * Set by startAnimation and cleared by cancelAnimations; it keeps startAnimation from starting
     * the animators twice.
     */
    public boolean running = false;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        path = new Path();

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        firstBarRect = new RectF();
        secondBarRect = new RectF();
        thirdBarRect = new RectF();

        firstBarPath = new Path();
        secondBarPath = new Path();
        thirdBarPath = new Path();
        segmentPath = new Path();
        dashPath = new Path();

    }

    /**
     * Post-increment: returns the old step and advances the field. Every caller ignores the
     * returned value, so only the increment matters.
     */
    public static int nextStep(LoadingView view) {
        return view.step++;
    }

    public void startAnimation() {
        // pathLength stays 0 until onSizeChanged has measured the outline, so nothing starts
        // before sizing. While the animation runs, a later call neither moves the bars nor
        // restarts the animators.
        if (pathLength <= 0 || running) {
            return;
        }

        // Puts all three bars at rest at topY, side by side starting from x = strokeWidth + 2 *
        // spacing. Each bar is barWidth square, with spacing between bars. Example: strokeWidth
        // 10, spacing 10.67 and barWidth 32.01 put the left edges at about 31.34, 74.02 and 116.7.
        float x = strokeWidth + (2 * spacing);
        firstBarRect.set(x, topY, x + barWidth, topY + barWidth);
        secondBarRect.set(firstBarRect.left + barWidth + spacing, topY, firstBarRect.left + barWidth + spacing + barWidth,
                topY + barWidth);
        thirdBarRect.set(secondBarRect.left + barWidth + spacing, topY, secondBarRect.left + barWidth + spacing + barWidth,
                topY + barWidth);
        firstBarPath.reset();
        secondBarPath.reset();
        thirdBarPath.reset();
        firstBarPath.addRect(firstBarRect, Path.Direction.CW);
        secondBarPath.addRect(secondBarRect, Path.Direction.CW);
        thirdBarPath.addRect(thirdBarRect, Path.Direction.CW);

        // cancelAnimations clears running, which is why the flag is set again right after it.
        this.cancelAnimations();
        running = true;
        if (null == dashAnimator) {
            dashAnimator = ValueAnimator.ofFloat(0, pathLength);
            dashAnimator.setDuration(duration);
            dashAnimator.setRepeatCount(ValueAnimator.INFINITE);
            dashAnimator.setInterpolator(new LinearInterpolator());
            // At animated value 0 the segment starts segmentLength plus two corner radii before
            // the end of the path, and the modulo wraps later offsets back into 0..pathLength.
            // Example: pathLength 600 and segmentLength 100 give baseOffset 480, so value 200
            // yields offset 80.
            final float baseOffset = pathLength - (segmentLength) - (cornerRadius * 2);
            dashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    dashOffset = ((float) animation.getAnimatedValue() + baseOffset) % pathLength;
                    invalidate();
                }
            });

            // Each completed lap starts one new bar cycle, and that cycle lasts exactly one lap.
            dashAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    playBarAnimations();
                }
            });
        }

        // The repeat listener fires only when a lap ends, so the bar cycle for the first lap is
        // started here directly.
        dashAnimator.start();
        playBarAnimations();
    }

    public void cancelAnimations() {
        running = false;
        if (dashAnimator != null) {
            dashAnimator.cancel();
        }
        if (upAnimator != null) {
            upAnimator.cancel();
        }
        if (downAnimator != null) {
            downAnimator.cancel();
        }
    }

    // ------------------------------------------ helpers ---------------------------------------

    public final void playBarAnimations() {
        // The up and down animators are built once and then reused by each new AnimatorSet.
        if (null == upAnimator) {
            // topY is positive and bottomY is negative in the coordinates that onDraw translates
            // to. This run therefore moves the bar upward, to above the outline's top edge at y 0.
            upAnimator = ValueAnimator.ofFloat(topY, bottomY);
            upAnimator.setDuration(duration / (4 + 2));
            // A repeat count of 2 gives three runs, one per bar.
            upAnimator.setRepeatCount(2);
            upAnimator.setInterpolator(new LinearInterpolator());
            upAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // There is no invalidate here; the new position appears on the next frame that
                    // the dash animator requests.
                    currentY = (float) animation.getAnimatedValue();
                }
            });

            upAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Starting the up phase resets the sequence to the first bar. Each repeat then
                    // moves on to step 2 and step 3.
                    step = 1;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    nextStep(LoadingView.this);
                }
            });

        }

        if (null == downAnimator) {
            // Returns the raised bar to rest at topY, ending with a bounce.
            downAnimator = ValueAnimator.ofFloat(bottomY, topY);
            downAnimator.setDuration(duration / (4 + 2));
            downAnimator.setRepeatCount(2);
            downAnimator.setInterpolator(new BounceInterpolator());
            downAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentY = (float) animation.getAnimatedValue();
                }
            });
            downAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The down phase continues the count: step 4 at start, then 5 and 6 on
                    // repeats. onDraw maps these back to the first, second and third bar.
                    nextStep(LoadingView.this);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    nextStep(LoadingView.this);
                }
            });
        }

        // A new set is built for each cycle and plays the three up runs before the three down
        // runs.
        AnimatorSet set = new AnimatorSet();
        set.play(upAnimator).before(downAnimator);
        set.start();

    }

    // ------------------------------------------ View methods ---------------------------------------

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after a detach. Before the first size pass pathLength is 0 and this does nothing.
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimations();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the left padding and to the vertical middle of the content. The
        // outline, which starts at y 0, then occupies the lower half, and bars with negative y
        // rise into the upper half. contentHeight is an int, so the halving truncates.
        canvas.translate(getPaddingLeft(), (contentHeight) / 2 + getPaddingTop());

        segmentPath.reset();
        // getSegment clamps the end distance to pathLength, so a segment that runs past the end is
        // drawn here only up to the end.
        pathMeasure.getSegment(dashOffset, dashOffset + segmentLength, segmentPath, true);
        canvas.drawPath(segmentPath, strokePaint);

        // The part that wrapped past the end is drawn from the start of the path. Example:
        // pathLength 600, segmentLength 100 and dashOffset 550 draw 550..600 above and 0..50 here.
        if ((dashOffset+ segmentLength) > pathLength) {
            dashPath.reset();
            pathMeasure.getSegment(0, dashOffset + segmentLength - pathLength, dashPath, true);
            canvas.drawPath(dashPath, strokePaint);
        }

        float x = strokeWidth + 2 * spacing;
        // Only the bar chosen by step is rebuilt at currentY. The other two keep the rect from
        // their last update, so bars that are already raised stay up until their own down run.
        // Step 6 falls to the default case and moves the third bar.
        switch (step) {
            case 1:
            case 4:
                firstBarRect.set(x, currentY, x + barWidth, currentY + barWidth);
                firstBarPath.reset();
                firstBarPath.addRect(firstBarRect, Path.Direction.CW);
                break;
            case 2:
            case 5:
                secondBarRect.set(x + barWidth + spacing, currentY, x + barWidth + spacing + barWidth, currentY + barWidth);
                secondBarPath.reset();
                secondBarPath.addRect(secondBarRect, Path.Direction.CW);
                break;
            case 3:
            default:
                // Offsetting from secondBarRect.left gives the same column as the x-based rects,
                // since the second bar's left edge is x + barWidth + spacing.
                thirdBarRect.set(secondBarRect.left + barWidth + spacing, currentY, secondBarRect.left + barWidth + spacing + barWidth,
                        currentY + barWidth);
                thirdBarPath.reset();
                thirdBarPath.addRect(thirdBarRect, Path.Direction.CW);
                break;
        }
        canvas.drawPath(firstBarPath, fillPaint);
        canvas.drawPath(secondBarPath, fillPaint);
        canvas.drawPath(thirdBarPath, fillPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Content size excludes padding, and all geometry below is derived from it.
        contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // Example: a contentWidth of 180 gives a strokeWidth of 10.
        this.strokeWidth = safeDivide(contentWidth, 18);

        path.reset();
        strokePaint.setColor(Color.WHITE);

        // The outline is inset by half a stroke on each side and is as tall as half the content
        // height minus half a stroke. onDraw's translate then shifts it into the lower half.
        bounds = new RectF(strokeWidth / 2, 0, contentWidth - strokeWidth / 2, contentHeight / 2 - strokeWidth / 2);
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        pathMeasure = new PathMeasure(path, false);

        // pathLength is the perimeter of the rounded rectangle, and the moving segment is a sixth
        // of it.
        pathLength = pathMeasure.getLength();
        segmentLength = pathLength / 6;

        // The width left after two strokes is split into 15 units. The first bar starts 2 units
        // past the stroke, bars are 3 units wide with 1 unit between them, and 2 units remain on
        // the right, so the row is centred. Example: contentWidth 180 and strokeWidth 10 give
        // spacing 10.67 and barWidth 32.01.
        spacing = safeDivide(contentWidth - (2 * strokeWidth), 15);
        barWidth = 3 * spacing;
        // Takes the height left over after one bar and one and a half strokes, and halves it.
        offsetY = safeDivide(bounds.height() - barWidth - (1.5f * strokeWidth), 2);

        // Bars rest at topY, inside the outline. bottomY lies bounds.height() minus offsetY above
        // the translated origin, and the up runs carry the bars there.
        topY = strokeWidth + offsetY;
        bottomY = -(bounds.height() - offsetY);

        startAnimation();
    }

    /**
     * Divides through BigDecimals built from the floats' decimal strings and rounds half-up to two
     * decimals; for example, 160 / 15 gives 10.67. Every caller in this class passes a nonzero
     * constant divisor.
     */
    public final float safeDivide(float a, float b) {
        BigDecimal decimal1 = new BigDecimal(Float.toString(a));
        BigDecimal decimal2 = new BigDecimal(Float.toString(b));
        return decimal1.divide(decimal2, 2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
