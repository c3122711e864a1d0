/*
 * Shows a side panel listing key frames and seeks playback when an entry is picked. The panel is
 * shown only when the component is in landscape and the show flag it is given is true. A bookmark
 * button toggles the panel by animating the whole component's translationX between zero and the
 * list container's measured width. isOpened and isAnimating are shared between the click handler
 * and the animator listeners. Event code -80040 installs a KeyFrameAdapter and fills it from the
 * model's list, and later event codes pass an int from "int_data" to that adapter. Picks go
 * through seekToKeyFrame, which waits 300 ms before asking for a seek, so only the last of several
 * quick picks is sent.
 */
package com.baijiayun.videoplayer.ui.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameBean;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.widget.adapter.BaseAdapter;
import com.baijiayun.videoplayer.ui.widget.adapter.KeyFrameAdapter;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import java.util.List;

import kotlin.Unit;

public class KeyFrameComponent extends BaseComponent {

    /**
     * Starts true, so the bookmark first shows rightIcon; it is flipped only in the animators' end
     * callbacks.
     */
    public boolean isOpened = true;
    /**
     * Set when a slide starts and cleared when it ends; while it is true, bookmark clicks are
     * ignored.
     */
    public boolean isAnimating;

    private RecyclerView keyframeRecycler;
    /**
     * Holds the same object as the recycler's adapter once event -80040 has arrived; until then it
     * is null, so update events are dropped.
     */
    private BaseAdapter<?> adapter;
    public ImageView bookmarkIv;
    public FrameLayout recyclerContainer;
    public Drawable leftIcon;
    public Drawable rightIcon;
    private AnimatorSet openAnimatorSet;
    private AnimatorSet closeAnimatorSet;

    public KeyFrameComponent(Context context,boolean isLandscape) {
        super(context);
        // Order matters: updateShowState inside initView reads isLandscape, and initView sets the
        // bookmark image from the icons built just before it.
        this.isLandscape = isLandscape;
        initBookMarkDrawable(context);
        initView(context);
    }

    /**
     * leftIcon is the resource drawable as is; rightIcon is the same resource decoded to a bitmap
     * and rotated 180 degrees, cropped to the drawable's intrinsic width and height.
     */
    private void initBookMarkDrawable(Context context) {
        int res = R.drawable.bjy_pb_icon_player_back;
        leftIcon = ContextCompat.getDrawable(context, res);
        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), res);
        rightIcon = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(bitmap, 0, 0, leftIcon.getIntrinsicWidth(), leftIcon.getIntrinsicHeight(), matrix, true));
    }

    private void initView(Context context) {
        bookmarkIv = (ImageView) findViewById(R.id.keyframe_bookmark);
        recyclerContainer = (FrameLayout) findViewById(R.id.keyframe_recycler_container);
        keyframeRecycler = (RecyclerView) findViewById(R.id.keyframe_recycler);
        keyframeRecycler.setLayoutManager(new LinearLayoutManager(context));
        // 4 dp converted to pixels; only two of the four corners get this radius, the other two
        // stay square.
        int corner = UtilsKt.getDp(4);
        bookmarkIv.setBackground(new DrawableBuilder()
                .solidColor(Color.parseColor("#cc313847"))
                .cornerRadii(corner, 0, 0, corner)
                .build());
        if (isOpened) {
            bookmarkIv.setImageDrawable(rightIcon);
        } else {
            bookmarkIv.setImageDrawable(leftIcon);
        }
        recyclerContainer.setBackgroundColor(Color.parseColor("#cc313847"));
        bookmarkIv.setOnClickListener(v -> {
            PluginAgent.click(v);
            // Ignoring taps during a slide keeps isOpened from being read while it is about to
            // change.
            if (isAnimating) {
                return;
            }
            if (isOpened) {
                // Cancel the opposite slide and pin translationX to the new slide's start value,
                // so each run begins from a known position. That value is 0 when closing and the
                // container width when opening.
                openAnimatorSet.cancel();
                getView().setTranslationX(0);
                closeAnimatorSet.start();
            } else {
                closeAnimatorSet.cancel();
                getView().setTranslationX(recyclerContainer.getWidth());
                openAnimatorSet.start();
            }
        });
        // Passes true, so in landscape the view is shown and building the animators is queued.
        updateShowState(true);
    }

    /**
     * Builds both 300 ms linear slides, using len, the container's measured width. For a 200 px
     * container, closing moves the whole view from 0 to 200 and opening moves it from 200 back to
     * 0. It runs through post from updateShowState, because before layout the measured width can
     * still be 0 and both slides would move nothing.
     */
    private void initAnimation() {
        isAnimating = false;
        closeAnimatorSet = new AnimatorSet();
        int len = recyclerContainer.getMeasuredWidth();
        ObjectAnimator imgAnim = ObjectAnimator.ofFloat(getView(), "translationX", 0, len);
        closeAnimatorSet.setDuration(300).play(imgAnim);
        closeAnimatorSet.setInterpolator(new LinearInterpolator());
        closeAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
                // Made visible at the start so the list shows while sliding, even after a close
                // left it invisible.
                recyclerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The list is hidden and the flags are switched only after the slide finishes, so
                // isOpened always describes a finished state.
                recyclerContainer.setVisibility(View.INVISIBLE);
                bookmarkIv.setImageDrawable(leftIcon);
                isAnimating = false;
                isOpened = false;
            }
        });

        openAnimatorSet = new AnimatorSet();
        ObjectAnimator imgAnim1 = ObjectAnimator.ofFloat(getView(), "translationX", len, 0);
        openAnimatorSet.setDuration(300).play(imgAnim1);
        openAnimatorSet.setInterpolator(new LinearInterpolator());
        openAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
                recyclerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bookmarkIv.setImageDrawable(rightIcon);
                isAnimating = false;
                isOpened = true;
            }
        });
    }


    @Override
    public void onComponentEvent(int eventCode, Bundle bundle) {
        super.onComponentEvent(eventCode, bundle);
        switch (eventCode) {
            // Passes "bool_data" as the show flag; false hides the whole component.
            case -80034:
                boolean isLive = bundle.getBoolean("bool_data");
                updateShowState(isLive);
                break;
            case -80002:
                // The adapter exists only after event -80040; until then the value in "int_data"
                // is dropped.
                if (adapter != null) {
                    adapter.update(bundle.getInt("int_data"));
                }
                break;
        }

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        super.onPlayerEvent(eventCode, bundle);
        // Same forwarding as event -80002, for this player event.
        if (eventCode == -99019) {
            if (adapter != null) {
                adapter.update(bundle.getInt("int_data"));
            }
        }
    }

    @Override
    public View onCreateComponentView(Context context) {
        return View.inflate(context, R.layout.bjy_pb_layout_keyframe_component, null);
    }

    @Override
    public void setKey() {
        key = "keyframe_sign_component";
    }

    @Override
    public void onCustomEvent(int eventCode, Bundle bundle) {
        super.onCustomEvent(eventCode, bundle);
        switch (eventCode) {
            // The adapter is installed first, so the check below decides on the list. A missing
            // list hides the whole component.
            case -80040:
                updateAdapter(eventCode);
                List<? extends KeyFrameBean> list = getList(eventCode,bundle);
                if (keyframeRecycler.getAdapter() == null || list == null) {
                    getView().setVisibility(View.GONE);
                } else {
                    adapter.setData(list);
                }
                break;
            case -80006:
                updateShowState(true);
                break;
        }
    }

    /**
     * Only event -80040 yields a list, taken from the KeyFrameModel stored under
     * "key_frame_model"; any other code returns null.
     */
    private List<? extends KeyFrameBean> getList(int eventCode,Bundle bundle) {
        List<? extends KeyFrameBean> list = null;
        switch (eventCode) {
            case -80040:
                KeyFrameModel keyFrameModel = (KeyFrameModel) bundle.getSerializable("key_frame_model");
                list = keyFrameModel.list;
                break;
        }
        return list;
    }

    /**
     * Replaces the recycler's adapter unless its class is exactly KeyFrameAdapter, so a subclass
     * is replaced too. Repeated -80040 events reuse one adapter and only swap its data. The
     * duration is read once, when the adapter is made, and seekToKeyFrame is its pick callback.
     */
    private void updateAdapter(int eventCode) {
        if (eventCode == -80040) {
            BaseAdapter adapter = (BaseAdapter) keyframeRecycler.getAdapter();
            if (adapter == null || adapter.getClass() != KeyFrameAdapter.class) {
                KeyFrameAdapter keyFrameAdapter = new KeyFrameAdapter(getContext(), getStateGetter().getDuration(), this::seekToKeyFrame);
                keyframeRecycler.setAdapter(keyFrameAdapter);
                keyFrameAdapter.bindRecycler(keyframeRecycler);
                this.adapter = keyFrameAdapter;
            }
        }
    }

    /**
     * Shows the component only when both landscape and the flag hold. The null check builds the
     * animators once, on the first visible call.
     */
    private void updateShowState(boolean isLive) {
        if (isLandscape && isLive) {
            getView().setVisibility(View.VISIBLE);
            if (openAnimatorSet == null || closeAnimatorSet == null) {
                recyclerContainer.post(this::initAnimation);
            }
        } else {
            getView().setVisibility(View.GONE);
        }
    }

    /**
     * Parses "h:m:s" into milliseconds; for example, "01:02:03" gives 3*1000 + 2*60000 + 1*3600000
     * = 3723000. It needs at least three colon-separated parts: fewer throw
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    public long timeToMillis(String time) {
        String[] split = time.split(":");
        int h = Integer.parseInt(split[0]);
        int m = Integer.parseInt(split[1]);
        int s = Integer.parseInt(split[2]);
        return s * 1000L + (m * 60000L + h * 3600000L);
    }

    /**
     * Target of the pending seek, in seconds; -1 means none has been asked for, so the runnable
     * does nothing.
     */
    private int mSeekProgress = -1;

    /**
     * Reads mSeekProgress when it runs, not when it is posted, so it sends the latest pick.
     */
    private Runnable mSeekEventRunnable = () -> {
        if(mSeekProgress >= 0 ){
            //延时准备
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", mSeekProgress);
            requestSeek(bundle);
        }
    };

    /**
     * Converts the entry's offset to seconds, so 3723000 ms gives 3723. It then restarts a 300 ms
     * delay on the recycler's handler, and removing the pending runnable first means picks under
     * 300 ms apart send only the last seek. Returns null to fit the Unit-returning callback.
     */
    public Unit seekToKeyFrame(KeyFrameModel.KeyFrameInfo keyFrameInfo) {
        mSeekProgress = (int) Math.ceil(timeToMillis(keyFrameInfo.timeOffset) / 1000.0);
        keyframeRecycler.removeCallbacks(mSeekEventRunnable);
        keyframeRecycler.postDelayed(mSeekEventRunnable, 300);
        return null;
    }
}
