/*
 * Lays out a progress bar between a position label and a duration label and forwards playback
 * updates to both. Times are formatted by DateTimeUtils.formatHms. The length of the formatted
 * duration picks one minimum width, which both labels share.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;

import util2.DisplayUtils;

import app.util3.DateTimeUtils;

public class RadioProgressView extends LinearLayout {

    private RadioProgressBar progressBar;
    private TextView positionText, durationText;
    private int duration;
    /**
     * 44dp is used for formatted durations of up to five characters, and 68dp for longer ones.
     */
    private int shortTextWidth, longTextWidth;

    public RadioProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_radio_progress, this);
        positionText = findViewById(R.id.position);
        durationText = findViewById(R.id.duration);
        progressBar = findViewById(R.id.progress_bar);
        shortTextWidth = DisplayUtils.dp2px(context, 44.0F);
        longTextWidth = DisplayUtils.dp2px(context, 68.0F);
    }

    public void setDuration(int duration) {
        if (duration < 0) {
            duration = 0;
        }
        // An unchanged duration returns early, skipping the reformatting and the label width
        // changes.
        if (this.duration == duration) {
            return;
        }
        this.duration = duration;
        String durationText = DateTimeUtils.formatHms(duration);
        // Both labels take the same minimum width, picked from the length of the duration text.
        if (durationText.length() <= 5) {
            positionText.setMinWidth(shortTextWidth);
            this.durationText.setMinWidth(shortTextWidth);
        } else {
            positionText.setMinWidth(longTextWidth);
            this.durationText.setMinWidth(longTextWidth);
        }
        progressBar.setDuration(duration);
        this.durationText.setText(durationText);
    }

    public void setPosition(int position) {
        if (position < 0) {
            position = 0;
        }
        // The label updates even while the bar is being touched, at which point the bar itself
        // ignores the new position.
        progressBar.setPosition(position);
        positionText.setText(DateTimeUtils.formatHms(position));
    }

    public void setBufferingPercent(int percent) {
        progressBar.setBufferingPercent(percent);
    }

    public void setOnSeekListener(RadioProgressBar.OnSeekListener listener) {
        progressBar.setOnSeekListener(listener);
    }
}
