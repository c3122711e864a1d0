// Stands in for the live UI SDK's base dialog (its SDK is not served by any registry): shows the
// layout that a subclass names (with a Query over it as $), hands it the saved state and
// arguments, and lets it adjust the window; the title, when not hidden, is the dialog's title.
package com.baijiayun.livebase.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.baijiayun.bjyutils.query.Query;

public abstract class BaseDialogFragment extends DialogFragment {

    protected View contentView;
    protected Query $;
    protected Context contextReference;
    private BasePresenter basePresenter;
    private String titleText;
    private boolean titleHidden;
    private boolean editable;
    private View.OnClickListener editClickListener;
    private String editText;
    private Integer backgroundColor;

    public abstract int getLayoutId();

    public abstract void init(Bundle savedInstanceState, Bundle arguments);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        contextReference = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        $ = Query.with(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(savedInstanceState, getArguments());
        applyTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor != null ? backgroundColor : getContentBackgroundColor()));
        WindowManager.LayoutParams params = window.getAttributes();
        setWindowParams(params);
        window.setAttributes(params);
        if (!hasWindowAnim()) {
            window.setWindowAnimations(0);
        }
    }

    /** The presenter of this dialog, unsubscribed and destroyed with it. */
    public void setBasePresenter(BasePresenter presenter) {
        this.basePresenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (basePresenter != null) {
            basePresenter.unSubscribe();
            basePresenter.destroy();
            basePresenter = null;
        }
    }

    public void setWindowParams(WindowManager.LayoutParams windowParams) {
    }

    public boolean hasWindowAnim() {
        return true;
    }

    public int getContentBackgroundColor() {
        return Color.WHITE;
    }

    public BaseDialogFragment title(String text) {
        titleText = text;
        applyTitle();
        return this;
    }

    public BaseDialogFragment hideTitleBar() {
        titleHidden = true;
        applyTitle();
        return this;
    }

    public BaseDialogFragment editable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public BaseDialogFragment editClick(View.OnClickListener listener) {
        editClickListener = listener;
        return this;
    }

    public BaseDialogFragment editText(String text) {
        editText = text;
        return this;
    }

    /** True until the view (and the Query over it) is made. */
    public boolean isQueryPlusNull() {
        return $ == null;
    }

    public BaseDialogFragment contentBackgroundColor(int color) {
        backgroundColor = color;
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(color));
        }
        return this;
    }

    public void showToast(String msg) {
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void applyTitle() {
        if (getDialog() != null) {
            getDialog().setTitle(titleHidden ? null : titleText);
        }
    }
}
