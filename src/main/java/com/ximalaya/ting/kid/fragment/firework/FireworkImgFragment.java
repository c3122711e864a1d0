/*
 * Shows a popup whose only content is a background image, with tappable regions described by
 * FireworkButton fractions instead of real buttons. newInstance packs the image URL and buttons
 * into arguments, onCreate unpacks them, and onViewCreated sizes the container, loads the image
 * and installs the touch and close listeners. Every IFireworkPopPage event (close, jump, load
 * success, load failure) is forwarded by reflection to the callback held in a private field of the
 * FireworkApi singleton. A press inside a button's region reports the jump and then opens that
 * button's URL through SchemeRouter.
 */
package com.ximalaya.ting.kid.fragment.firework;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.R;

import util2.DisplayUtils;

import app.image.ImageLoadListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.util4.ImageUtil;

import app.navigation.SchemeRouter;

import app.core.ImageUrlResizer;

/**
 * 烟花弹窗：展示背景图片，按钮为图片上的点击区域
 */
public class FireworkImgFragment extends Fragment implements IFireworkPopPage {

    public ImageView imageView;

    public View closeView;

    public ViewGroup container;

    public String backgroundImgUrl;

    public ArrayList<FireworkButton> buttons;

    public static FireworkImgFragment newInstance(String backgroundImgUrl, ArrayList<FireworkButton> buttons) {
        FireworkImgFragment fragment = new FireworkImgFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in onCreate; the button list travels as
        // parcelables.
        bundle.putParcelableArrayList("arg.ARG_FIREWORK_BUTTONS", buttons);
        bundle.putString("arg.background_img_url", backgroundImgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the private popActionCallback field of the FireworkApi singleton and calls its public
     * method with the given name and signature. getMethod treats a null parameterTypes as an empty
     * array, so passing null and null selects a no-argument method. Any failure, including a null
     * callback, propagates to the caller; every caller here catches it and prints the stack trace.
     */
    public void invokePopCallback(String methodName, Class[] parameterTypes, Object[] args) throws Exception {
        Field field = FireworkApi.class.getDeclaredField("popActionCallback");
        field.setAccessible(true);
        Object callback = field.get(FireworkApi.getInstance());
        Method method = callback.getClass().getMethod(methodName, parameterTypes);
        method.invoke(callback, args);
    }

    @Override
    public void onClose(Fragment fragment) {
        try {
            invokePopCallback("onClose", new Class[]{Fragment.class}, new Object[]{fragment});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments both fields stay null: the URL then counts as empty and triggers
        // onLoadFail, and the touch handler skips the missing button list.
        if (bundle != null) {
            buttons = bundle.getParcelableArrayList("arg.ARG_FIREWORK_BUTTONS");
            backgroundImgUrl = bundle.getString("arg.background_img_url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_firework_img, container, false);
        // The handler is empty, but registering it makes the root view clickable, so taps on the
        // root are consumed there.
        view.setOnClickListener(v -> onContainerClick(v));
        return view;
    }

    @Override
    public void onJump(Fragment fragment, FireworkButton button) {
        try {
            invokePopCallback("onJump", new Class[]{Fragment.class, FireworkButton.class}, new Object[]{fragment, button});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadFail() {
        try {
            invokePopCallback("onLoadFail", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadSuccess() {
        try {
            invokePopCallback("onLoadSuccess", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        // With no context nothing can be sized or loaded, so the popup closes itself at once and
        // none of the view fields or listeners are set up.
        if (context == null) {
            onClose(this);
            return;
        }
        closeView = findView(R.id.iv_close);
        imageView = findView(R.id.img_background);
        container = findView(R.id.v_bg_container);

        if (container != null && container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            //处理不同屏幕逻辑
            int screenShortSide = Math.min(DisplayUtils.getScreenShortSide(context), DisplayUtils.getScreenLongSide(context));
            int hMargin = (int) context.getResources().getDimension(R.dimen.firework_img_view_margin);
            int width = screenShortSide - hMargin - hMargin;
            params.leftMargin = hMargin;
            params.rightMargin = hMargin;
            params.width = width;
            // Height keeps a fixed 408:300 ratio to width; e.g. a short side of 1080 and a margin
            // of 60 give width 960 and height (int)(960 × 408 / 300) = 1305.
            params.height = (int) (width * 1.0f * 408.0f / 300.0f);
            container.setLayoutParams(params);
        }

        if (TextUtils.isEmpty(backgroundImgUrl)) {
            onLoadFail();
        } else {
            // Only onSuccess and onError do real work; the other callbacks are empty or forward to
            // empty methods.
            ImageLoadListener listener = new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull Drawable drawable) {
                    imageView.setImageDrawable(drawable);
                    // Qualified because the listener declares its own onLoadSuccess(Drawable),
                    // which hides the fragment's no-argument method inside this class body.
                    FireworkImgFragment.this.onLoadSuccess();
                }

                @Override
                public void onLoadStart(@Nullable Drawable placeholder) {
                }

                @Override
                public void onError(@Nullable Drawable errorDrawable) {
                    // Unqualified here: the listener declares onLoadFailed, not onLoadFail, so
                    // this call resolves to the fragment's method.
                    onLoadFail();
                }

                @Override
                public void onStart(@Nullable Drawable placeholder) {
                    onLoadStart(placeholder);
                }

                @Override
                public void onLoadSuccess(@NonNull Drawable drawable) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    onFailure(errorDrawable);
                }

                @Override
                public void onFailure(@Nullable Drawable placeholder) {
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            };
            ImageUtil.INSTANCE.loadImageFromContext(
                    context,
                    listener,
                    ImageUrlResizer.INSTANCE.resize(backgroundImgUrl, 0.5f)
            );
        }
        container.setOnTouchListener((v, event) -> handleTouch(v, event));
        closeView.setOnClickListener(v -> onCloseClick(v));
    }

    private boolean handleTouch(View v, MotionEvent event) {
        // Only the initial press is tested, so a move or release never triggers a jump.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int containerW = container.getWidth();
            int containerH = container.getHeight();
            float x = event.getX();
            float y = event.getY();
            if (buttons != null && !buttons.isEmpty()) {
                for (FireworkButton button : buttons) {
                    // Button coordinates are fractions of the container size; e.g. a
                    // 900-pixel-wide container with x1 0.1 and x2 0.5 gives a horizontal hit range
                    // of 90 to 450 pixels, edges included.
                    int left = (int) (containerW * button.x1);
                    int right = (int) (containerW * button.x2);
                    int top = (int) (containerH * button.y1);
                    int bottom = (int) (containerH * button.y2);
                    // Buttons are checked in list order and the first rectangle holding the point
                    // wins, which settles overlapping regions.
                    if (x >= left && y >= top && x <= right && y <= bottom) {
                        onJump(this, button);
                        // getActivity is cast to KidActivity, so this popup must be hosted by that
                        // activity.
                        SchemeRouter.openUrl((KidActivity) getActivity(), button.jumpUrl);
                        // The result is false on every path, so the listener never consumes the
                        // touch and the container's own touch handling still runs.
                        return false;
                    }
                }
            }
        }
        return false;
    }

    public static void onContainerClick(View v) {
    }

    private void onCloseClick(View v) {
        onClose(this);
    }

    /**
     * Searches the fragment's root view, which must exist and be a ViewGroup, so this works only
     * from onViewCreated until the view is destroyed.
     */
    public <T extends View> T findView(@IdRes int id) {
        return ((ViewGroup) getView()).findViewById(id);
    }

}
