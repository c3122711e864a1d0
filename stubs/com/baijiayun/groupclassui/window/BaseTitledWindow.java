// Stands in for the group-class UI SDK's titled floating window (its SDK is not served by any
// registry): a frame that can be dragged and pinched, holding a title row (title, minimise,
// full-screen, back-to-sync and close buttons, then what the subclass adds), a content container
// under a mask and a footer container, built when the window is made. The teacher's layout orders
// ("sync") maximise, minimise or restore it.
package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.livecore.models.LPPlayerViewUpdateModel;

public abstract class BaseTitledWindow extends InteractiveBaseWindow {

    protected DragScaleRelativeLayout dragScaleRelativeLayout;
    protected LinearLayout rlTitleContainer;
    protected FrameLayout rlContentContainer;
    protected FrameLayout rlFooterContainer;
    protected TextView tvTitle;
    protected ImageView minIv;
    protected ImageView ivMaxFull;
    protected ImageView ivMaxSync;
    protected ImageView ivClose;
    /** Covers the content so that it takes no touches until hideContentMask. */
    private View contentMask;
    protected boolean isMaxInSync;
    protected boolean isMinInSync;
    /** Whether the window still follows the teacher's layout orders. */
    protected boolean isReceiveOrder = true;
    private OnSingleTapListener onSingleTapListener;
    private ViewGroup.LayoutParams paramsBeforeMax;

    public BaseTitledWindow(Context context) {
        super(context);
        getView();
    }

    public void onCreateTopView(Context context) {
    }

    public abstract void onCreateContentView(Context context);

    public void onCreateFooterView(Context context) {
    }

    @Override
    public View onCreateView(Context context) {
        dragScaleRelativeLayout = new DragScaleRelativeLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        rlTitleContainer = new LinearLayout(context);
        rlTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        tvTitle = new TextView(context);
        minIv = new ImageView(context);
        minIv.setId(R.id.window_titled_min_in_sync_layer);
        ivMaxFull = new ImageView(context);
        ivMaxFull.setId(R.id.window_titled_max_in_full_layer);
        ivMaxSync = new ImageView(context);
        ivMaxSync.setId(R.id.window_titled_max_in_sync_layer);
        ivClose = new ImageView(context);
        rlTitleContainer.addView(tvTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        rlTitleContainer.addView(minIv);
        rlTitleContainer.addView(ivMaxFull);
        rlTitleContainer.addView(ivMaxSync);
        rlTitleContainer.addView(ivClose);
        rlContentContainer = new FrameLayout(context);
        contentMask = new View(context);
        contentMask.setClickable(true);
        rlFooterContainer = new FrameLayout(context);
        column.addView(rlTitleContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        column.addView(rlContentContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        column.addView(rlFooterContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dragScaleRelativeLayout.addView(column, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        onCreateTopView(context);
        onCreateContentView(context);
        onCreateFooterView(context);
        rlContentContainer.addView(contentMask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        initTopTitleView();
        return dragScaleRelativeLayout;
    }

    /** Wires the title row's buttons: back-to-sync maximises or restores, minimise minimises. */
    public void initTopTitleView() {
        ivMaxSync.setOnClickListener(v -> {
            if (isMaxInSync) {
                resetInSync();
            } else {
                maxInSync();
            }
        });
        minIv.setOnClickListener(v -> minInSync());
    }

    public void title(String title) {
        tvTitle.setText(title);
    }

    public void hideContentMask() {
        contentMask.setVisibility(View.GONE);
    }

    /** Whether a pinch may resize the window. */
    public void setCanScale(boolean canScale) {
        dragScaleRelativeLayout.canScale = canScale;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        onSingleTapListener = listener;
    }

    /** Where the window stands in its layer and how big it is; the ids are the window's. */
    public LPPlayerViewUpdateModel.PlayerPosition getPlayerPosition() {
        LPPlayerViewUpdateModel.PlayerPosition position = new LPPlayerViewUpdateModel.PlayerPosition();
        position.id = position.mediaId = getId();
        position.x = (int) view.getTranslationX();
        position.y = (int) view.getTranslationY();
        position.width = view.getWidth();
        position.height = view.getHeight();
        return position;
    }

    /** Fills the window's layer, as the teacher's layout order says. */
    public void maxInSync() {
        if (!isMaxInSync) {
            paramsBeforeMax = view.getLayoutParams();
        }
        isMaxInSync = true;
        isMinInSync = false;
        showContent(true);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Back to the size the window had before maxInSync. */
    public void resetInSync() {
        isMaxInSync = false;
        if (paramsBeforeMax != null) {
            view.setLayoutParams(paramsBeforeMax);
            paramsBeforeMax = null;
        }
    }

    /** Folds the window to its title row. */
    public void minInSync() {
        resetInSync();
        isMinInSync = true;
        showContent(false);
    }

    public void resetMinInSync() {
        isMinInSync = false;
        showContent(true);
    }

    private void showContent(boolean show) {
        rlContentContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        rlFooterContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The window's frame: a tap goes to the single-tap listener, a drag moves it, a pinch sizes it. */
    public class DragScaleRelativeLayout extends RelativeLayout {

        private boolean canScaleOrDrag = true;
        private boolean canScale = true;
        private final GestureDetector gestureDetector;
        private final ScaleGestureDetector scaleGestureDetector;

        public DragScaleRelativeLayout(Context context) {
            super(context);
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (onSingleTapListener != null) {
                        onSingleTapListener.onSingleTap(e);
                    }
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (canScaleOrDrag) {
                        moveTo((int) (view.getTranslationX() - distanceX), (int) (view.getTranslationY() - distanceY), 0);
                    }
                    return canScaleOrDrag;
                }
            });
            scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    if (canScaleOrDrag && canScale) {
                        scaleTo((int) (view.getWidth() * detector.getScaleFactor()),
                                (int) (view.getHeight() * detector.getScaleFactor()));
                    }
                    return true;
                }
            });
        }

        public void setCanScaleOrDrag(boolean canScaleOrDrag) {
            this.canScaleOrDrag = canScaleOrDrag;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            scaleGestureDetector.onTouchEvent(ev);
            gestureDetector.onTouchEvent(ev);
            return super.dispatchTouchEvent(ev);
        }
    }
}
