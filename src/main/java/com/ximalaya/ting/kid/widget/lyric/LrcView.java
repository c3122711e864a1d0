package com.ximalaya.ting.kid.widget.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import lrc.LrcRow;

/**
 * Reading text shown line by line under a title and an author. Its own clock runs from the time
 * of the line it is sought to: the line whose time has come is highlighted and scrolled to the
 * middle. Dragging the text seeks to the line left in the middle.
 *
 * Flags (setStyleFlags while the clock has been started, setDisplayMode before that): 1 draws the
 * lines after the current one, 2 the current line, 4 the lines before it; 8 draws no line, 16 only
 * the first character of each line, 32 only the current line.
 */
public class LrcView extends View implements ILrcView {

    public interface DoSeekListener {
        void onDoSeek();
    }

    private static final int FLAG_NEXT = 1;
    private static final int FLAG_CURRENT = 2;
    private static final int FLAG_PLAYED = 4;
    private static final int FLAG_NONE = 8;
    private static final int FLAG_FIRST_CHAR = 16;
    private static final int FLAG_SENTENCE = 32;

    private final LrcSetting lrcSetting = new LrcSetting();
    private final TextPaint linePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint titlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint authorPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint hintPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    private final List<LrcRow> rows = new ArrayList<>();
    private String title;
    private String author;
    private String message;

    private int styleFlags = FLAG_NEXT | FLAG_CURRENT | FLAG_PLAYED;
    private int displayMode = FLAG_NEXT | FLAG_CURRENT | FLAG_PLAYED;

    private int currentLine;
    private long basePosition;
    private long resumedAt;
    private boolean playing;
    private boolean started;

    private float scrollOffset;
    private float lastTouchY;
    private boolean dragging;
    private DoSeekListener doSeekListener;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applySetting();
    }

    public LrcSetting getLrcSetting() {
        return lrcSetting;
    }

    /**
     * Takes the values now in getLrcSetting() into the drawing.
     */
    public void applySetting() {
        linePaint.setTextSize(lrcSetting.textSize);
        titlePaint.setTextSize(lrcSetting.titleTextSize);
        titlePaint.setColor(lrcSetting.titleColor);
        titlePaint.setFakeBoldText(true);
        authorPaint.setTextSize(lrcSetting.authorTextSize);
        authorPaint.setColor(lrcSetting.authorColor);
        hintPaint.setTextSize(lrcSetting.hintTextSize);
        hintPaint.setColor(lrcSetting.hintColor);
        invalidate();
    }

    public void applyLrcSetting() {
        applySetting();
    }

    public void setDoSeekListener(DoSeekListener listener) {
        doSeekListener = listener;
    }

    @Override
    public void setLrcViewMessage(String message) {
        this.message = message;
        invalidate();
    }

    @Override
    public void setLrcData(List<LrcRow> lrcRows) {
        setLrcData(lrcRows, null, null);
    }

    @Override
    public void setLrcData(List<LrcRow> lrcRows, String title, String author) {
        rows.clear();
        if (lrcRows != null) {
            rows.addAll(lrcRows);
        }
        this.title = title;
        this.author = author;
        stopClock();
        started = false;
        basePosition = rows.isEmpty() ? 0 : rows.get(0).time;
        currentLine = 0;
        scrollOffset = 0;
        invalidate();
    }

    public void setStyleFlags(int flags) {
        styleFlags = flags;
        invalidate();
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * The flags shown before the clock is started (the same as setDisplayMode).
     */
    public void setLineSpacing(int mode) {
        setDisplayMode(mode);
    }

    /**
     * Moves to the time given (ms); the clock stays stopped until resume.
     */
    public void seekTo(long position) {
        stopClock();
        started = false;
        basePosition = position;
        currentLine = lineAt(position);
        invalidate();
    }

    public void seekToLine(int line) {
        if (line >= 0 && line < rows.size()) {
            seekTo(rows.get(line).time);
        } else {
            seekTo(0);
        }
    }

    public void resume() {
        started = true;
        if (!playing) {
            resumedAt = SystemClock.uptimeMillis();
            playing = true;
        }
        postInvalidateOnAnimation();
    }

    public void pause() {
        stopClock();
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentLine() {
        return playing ? lineAt(position()) : currentLine;
    }

    public void startScroll() {
        resume();
    }

    public void stopScroll() {
        pause();
    }

    /**
     * True when the text is timed, so that the clock has lines to move through.
     */
    public boolean canScroll() {
        return !rows.isEmpty() && rows.get(rows.size() - 1).time > rows.get(0).time;
    }

    public void release() {
        stopClock();
        started = false;
        rows.clear();
        invalidate();
    }

    private void stopClock() {
        if (playing) {
            basePosition = position();
            playing = false;
        }
    }

    private long position() {
        return playing ? basePosition + SystemClock.uptimeMillis() - resumedAt : basePosition;
    }

    private int lineAt(long position) {
        int line = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).time <= position) {
                line = i;
            } else {
                break;
            }
        }
        return line;
    }

    private String textOf(int index, int flags) {
        String content = rows.get(index).content == null ? "" : rows.get(index).content;
        if ((flags & FLAG_NONE) != 0) {
            return "";
        }
        if ((flags & FLAG_SENTENCE) != 0) {
            return index == currentLine ? content : "";
        }
        if ((flags & FLAG_FIRST_CHAR) != 0) {
            return content.isEmpty() ? "" : content.substring(0, content.offsetByCodePoints(0, 1));
        }
        if (index < currentLine) {
            return (flags & FLAG_PLAYED) != 0 ? content : "";
        }
        if (index > currentLine) {
            return (flags & FLAG_NEXT) != 0 ? content : "";
        }
        return (flags & FLAG_CURRENT) != 0 ? content : "";
    }

    private StaticLayout layoutOf(CharSequence text, TextPaint paint, int width) {
        return new StaticLayout(text, paint, Math.max(width, 1), Layout.Alignment.ALIGN_CENTER,
                1f, 0f, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rows.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset = Math.max(0, scrollOffset + lastTouchY - event.getY());
                lastTouchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int line = lineNearMiddle();
                boolean wasPlaying = playing;
                boolean wasStarted = started;
                seekToLine(line);
                started = wasStarted;
                if (wasPlaying) {
                    resume();
                }
                if (doSeekListener != null) {
                    doSeekListener.onDoSeek();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int lineNearMiddle() {
        float middle = scrollOffset + getHeight() / 2f;
        float y = headerHeight();
        int width = contentWidth();
        int nearest = 0;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < rows.size(); i++) {
            float height = rowLayout(i, width).getHeight();
            float distance = Math.abs(y + height / 2f - middle);
            if (distance < best) {
                best = distance;
                nearest = i;
            }
            y += height + lrcSetting.lineSpacing;
        }
        return nearest;
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private float headerHeight() {
        int width = contentWidth();
        float height = lrcSetting.topPadding;
        if (!TextUtils.isEmpty(title)) {
            height += layoutOf(title, titlePaint, width).getHeight();
        }
        if (!TextUtils.isEmpty(author)) {
            height += layoutOf(author, authorPaint, width).getHeight();
        }
        return height + lrcSetting.titleMargin;
    }

    private StaticLayout rowLayout(int index, int width) {
        String content = rows.get(index).content == null ? "" : rows.get(index).content;
        linePaint.setTextSize(index == currentLine ? lrcSetting.highlightTextSize : lrcSetting.textSize);
        return layoutOf(content, linePaint, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = contentWidth();
        if (playing) {
            currentLine = lineAt(position());
        }
        int flags = started ? styleFlags : displayMode;

        canvas.save();
        canvas.translate(getPaddingLeft(), -scrollOffset);
        float y = lrcSetting.topPadding;
        if (!TextUtils.isEmpty(title)) {
            y += drawLayout(canvas, layoutOf(title, titlePaint, width), y);
        }
        if (!TextUtils.isEmpty(author)) {
            y += drawLayout(canvas, layoutOf(author, authorPaint, width), y);
        }
        y += lrcSetting.titleMargin;

        float currentCenter = y;
        for (int i = 0; i < rows.size(); i++) {
            // Every line keeps its full height, so hidden lines leave the others in place.
            StaticLayout full = rowLayout(i, width);
            if (i < currentLine) {
                linePaint.setColor(lrcSetting.playedColor);
            } else if (i == currentLine) {
                linePaint.setColor(lrcSetting.highlightColor);
                currentCenter = y + full.getHeight() / 2f;
            } else {
                linePaint.setColor(lrcSetting.normalColor);
            }
            String text = textOf(i, flags);
            if (!text.isEmpty()) {
                drawLayout(canvas, layoutOf(text, linePaint, width), y);
            }
            y += full.getHeight() + lrcSetting.lineSpacing;
        }
        canvas.restore();

        if (rows.isEmpty() && !TextUtils.isEmpty(message)) {
            StaticLayout hint = layoutOf(message, hintPaint, width);
            canvas.save();
            canvas.translate(getPaddingLeft(), (getHeight() - hint.getHeight()) / 2f);
            hint.draw(canvas);
            canvas.restore();
        }

        // The current line eases toward the middle of the view, unless the user is dragging.
        if (!dragging && !rows.isEmpty()) {
            float target = Math.max(0, currentCenter - getHeight() / 2f);
            float step = target - scrollOffset;
            if (Math.abs(step) > 0.5f) {
                scrollOffset += step * 0.2f;
                postInvalidateOnAnimation();
            } else {
                scrollOffset = target;
            }
        }
        if (playing) {
            postInvalidateOnAnimation();
        }
    }

    private float drawLayout(Canvas canvas, StaticLayout layout, float y) {
        canvas.save();
        canvas.translate(0, y);
        layout.draw(canvas);
        canvas.restore();
        return layout.getHeight();
    }

    /**
     * Colors and sizes (px) of the view, taken in by applySetting. Each value answers to two setter
     * names: the two call sites of this view set the same values in the same order, each under its
     * own names.
     */
    public static class LrcSetting {

        int normalColor = Color.DKGRAY;
        int highlightColor = Color.BLACK;
        int playedColor = Color.GRAY;
        int titleColor = Color.BLACK;
        int authorColor = Color.GRAY;
        int hintColor = Color.GRAY;
        int topPadding;
        int lineSpacing = 24;
        int textSize = 42;
        int highlightTextSize = 42;
        int titleMargin = 36;
        int authorTextSize = 36;
        int titleTextSize = 54;
        int hintTextSize = 42;

        public LrcSetting setNormalColor(int color) {
            normalColor = color;
            return this;
        }

        public LrcSetting setHighlightColor(int color) {
            highlightColor = color;
            return this;
        }

        public LrcSetting setPlayedColor(int color) {
            playedColor = color;
            return this;
        }

        public LrcSetting setHighlightShadowColor(int color) {
            return setPlayedColor(color);
        }

        public LrcSetting setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public LrcSetting setSecondaryColor(int color) {
            return setTitleColor(color);
        }

        public LrcSetting setAuthorColor(int color) {
            authorColor = color;
            return this;
        }

        public LrcSetting setSecondaryShadowColor(int color) {
            return setAuthorColor(color);
        }

        public LrcSetting setHintColor(int color) {
            hintColor = color;
            return this;
        }

        public LrcSetting setTextShadowColor(int color) {
            return setHintColor(color);
        }

        public LrcSetting setTopPadding(int size) {
            topPadding = size;
            return this;
        }

        public LrcSetting setCurrentTextSize(int size) {
            return setTopPadding(size);
        }

        public LrcSetting setLineSpacing(int size) {
            lineSpacing = size;
            return this;
        }

        public LrcSetting setLineGap(int size) {
            return setLineSpacing(size);
        }

        public LrcSetting setTextSize(int size) {
            textSize = size;
            return this;
        }

        public LrcSetting setNormalTextSize(int size) {
            return setTextSize(size);
        }

        public LrcSetting setHighlightTextSize(int size) {
            highlightTextSize = size;
            return this;
        }

        public LrcSetting setOtherTextSize(int size) {
            return setHighlightTextSize(size);
        }

        public LrcSetting setTitleMargin(int size) {
            titleMargin = size;
            return this;
        }

        public LrcSetting setTranslationSize(int size) {
            return setTitleMargin(size);
        }

        public LrcSetting setAuthorTextSize(int size) {
            authorTextSize = size;
            return this;
        }

        public LrcSetting setTranslationTextSize(int size) {
            return setAuthorTextSize(size);
        }

        public LrcSetting setTitleTextSize(int size) {
            titleTextSize = size;
            return this;
        }

        public LrcSetting setPaddingSize(int size) {
            return setTitleTextSize(size);
        }

        public LrcSetting setHintTextSize(int size) {
            hintTextSize = size;
            return this;
        }

        public LrcSetting setMinTextSize(int size) {
            return setHintTextSize(size);
        }
    }
}
