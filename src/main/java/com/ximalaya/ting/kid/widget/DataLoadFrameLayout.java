/*
 * A frame layout that inflates a fixed layout holding a content area and an error area, with an
 * image, text and a reload button. The show methods swap which direct children are visible. The
 * reload button gets a ReloadClickListener built with this layout, and the listener passed to
 * setDataLoadListener is kept in dataLoadListener. The show methods touch views, so they are
 * marked for the main thread.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;

import com.ximalaya.ting.kid.R;

import core.base.main.app.widget.ContentClickListener;
import core.base.main.app.widget.ReloadClickListener;
import core.base.main.app.data.remote.error.NetworkException;

public class DataLoadFrameLayout extends FrameLayout {

    public interface DataLoadListener {
        void onReload();
    }

    public static final int DEFAULT_STATE = 0;

    public ImageView errorImage;
    public TextView errorText;


    public ViewGroup contentView;
    public ViewGroup errorView;

    public DataLoadListener dataLoadListener;

    /**
     * Field initializers run before the constructor body, so both listeners already exist when the
     * constructor wires them to views.
     */
    public OnClickListener contentClickListener = ContentClickListener.instance;

    public OnClickListener reloadClickListener = new ReloadClickListener(this);

    public DataLoadFrameLayout(Context context) {
        this(context, null);
    }

    public DataLoadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as root makes the layout's views children of this frame; the lookups
        // below assume those ids exist, since a missing content view or reload button would throw
        // on the setOnClickListener calls.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        contentView = (ViewGroup) findViewById(R.id.layout_content);
        contentView.setOnClickListener(contentClickListener);

        errorView = (ViewGroup) findViewById(R.id.error_layout);

        findViewById(R.id.btn_reload).setOnClickListener(reloadClickListener);
        errorImage = findViewById(R.id.error_img);
        errorText = findViewById(R.id.error_text);
    }

    private int getLayoutId() {
        return R.layout.layout_data_loading;
    }

    /**
     * Display error UI
     */
    @MainThread
    public void showError(Throwable error) {
        if (error instanceof NetworkException) {
            errorText.setText(R.string.please_check_network);
            errorImage.setImageResource(R.drawable.network_error);
        } else {
            errorText.setText(R.string.please_check_network);
            errorImage.setImageResource(R.drawable.network_error);
        }

        // Only direct children are walked: the error view becomes visible and every other child
        // becomes INVISIBLE, which keeps its layout space, unlike GONE.
        final int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child == errorView) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Display content UI
     */
    @MainThread
    public void showContent() {
        final int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child != contentView && child != errorView) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Display loading UI
     */
    @MainThread
    public final void showLoading() {
        final int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child == contentView) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    /**
     * Changes only the error image; the error text keeps its current visibility.
     */
    public void setImgErrorrVisibility(int visibility){
        errorImage.setVisibility(visibility);
    }
}
