/*
 * Shows an album's play count with a start icon picked by album type: setType stores the type and
 * sets ic_tag_radio for types 0 and 1, and ic_eye_1 for any other value.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ximalaya.ting.kid.R;

public class AlbumPlayTimeTextView extends AppCompatTextView {

    public int type;

    public AlbumPlayTimeTextView(Context context) {
        super(context);
    }

    public void setType(int type) {

        this.type = type;
        // The icon is only set here, so until setType is called the text shows no icon from this
        // class; the drawable is sized to its intrinsic bounds.
        setCompoundDrawablesWithIntrinsicBounds(getDrawableStart(), 0, 0, 0);
    }

    public AlbumPlayTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumPlayTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getDrawableStart() {
        switch (type) {
            case 0:
            case 1:
                return R.drawable.ic_tag_radio;
            default:
                return R.drawable.ic_eye_1;
        }
    }
}
