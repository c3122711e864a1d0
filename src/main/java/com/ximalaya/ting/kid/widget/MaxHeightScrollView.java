package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.ximalaya.ting.kid.R;

/**
 * Subclass of ScrollView that allows for specifying a maximum height. This is
 * especially useful when we want to constrain the height of the view relative
 * to the screen height, such as 60% of the screen height.
 *
 */
public class MaxHeightScrollView extends ScrollView {

  public float heightRatio = 0F;
  public float maxHeight = 0F;
  public float maxHeightPx = 0F;

  public MaxHeightScrollView(Context context) {
    super(context);
    updateMaxHeight();
  }

  public MaxHeightScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attributes are read before updateMaxHeight because it computes maxHeightPx from them.
    readAttributes(context, attrs);
    updateMaxHeight();
  }

  public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, 0);
    readAttributes(context, attrs);
    updateMaxHeight();
  }


  public final int getScreenHeight(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    return wm.getDefaultDisplay().getHeight();
  }

  /**
   * Chooses the cap in pixels. Neither value set gives 60% of the screen height, only the ratio
   * gives ratio × screen height, only maxHeight uses it as is, and both give the smaller. For a
   * 2000px screen, ratio 0.5 and maxHeight 800 give min(800, 1000) = 800. The cap is computed
   * once, so a later change in screen height needs another call.
   */
  public final void updateMaxHeight() {
    if (maxHeight <= 0 && heightRatio <= 0) {
      maxHeightPx = getScreenHeight(getContext()) * 0.6f;
    } else {
      if (maxHeight <= 0 && heightRatio > 0) {
        maxHeightPx = heightRatio * getScreenHeight(getContext());
      } else if (maxHeight > 0 && heightRatio <= 0) {
        maxHeightPx = maxHeight;
      } else {
        maxHeightPx = Math.min(maxHeight, heightRatio * getScreenHeight(getContext()));
      }
    }
  }

  public final void readAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs,
        R.styleable.MaxHeightScrollView);
    int N = a.getIndexCount();
    for (int i = 0; i < N; ++i) {
      int attr = a.getIndex(i);
      // index 1: height ratio, index 0: max height
      if (attr == 1) {
        this.heightRatio = a.getFloat(attr, 0);
      } else if (attr == 0) {
        this.maxHeight = a.getDimension(attr, 0);
      }
    }
    a.recycle();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    if (heightMode == MeasureSpec.EXACTLY) {
      heightSize = heightSize > maxHeightPx ? (int) maxHeightPx : heightSize;
    }
    if (heightMode == MeasureSpec.UNSPECIFIED) {
      heightSize = (int) maxHeightPx;
      heightMode = MeasureSpec.AT_MOST;
    }
    if (heightMode == MeasureSpec.AT_MOST) {
      heightSize = heightSize > maxHeightPx ? (int) maxHeightPx : heightSize;
    }
    // The original mode is kept except UNSPECIFIED, which becomes AT_MOST, so an EXACTLY spec
    // becomes an exact capped height.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, heightMode));
  }
}
