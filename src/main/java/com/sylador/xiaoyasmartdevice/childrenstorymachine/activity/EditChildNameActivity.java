/*
 * Collects a child's name for a sex and birthday taken from the launching intent, then creates a
 * child account through the story request singleton. As the user types, a text watcher shows or
 * hides the clear icon and enables the confirm button once the text reaches two characters. The
 * click handler drops filtered repeat taps, checks connectivity and the length again, and then
 * calls createChild. The request callbacks hide the loading view on the main thread; on success
 * they open ChangeChildActivity with the new baby id and, if the intent asked for it, finish every
 * activity. Intent extras are read in onCreate and read again in onNewIntent, so a reused instance
 * picks up the newest values.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylador.xiaoyasmartdevice.R;
import com.sylador.xiaoyasmartdevice.base.XYConstant;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.bean.ChildrenBean;
import com.sylador.xiaoyasmartdevice.data.Slots;
import com.sylador.xiaoyasmartdevice.http.XYChildStoryRequest;
import com.ximalaya.ting.android.framework.base.activity.ActivityManager;
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity2;
import com.ximalaya.ting.android.framework.callback.IDataCallBack;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.KeyboardUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.util.toast.ToastManager;
import com.ximalaya.ting.android.framework.view.dialog.LoadingHelper;

import app.device2.LogUtil;
import app.device2.NetworkUtil;
import app.device2.PlayRecord2;
import app.device2.ToastUtil;

public class EditChildNameActivity extends BaseFragmentActivity2 implements View.OnClickListener {

    /**
     * Intent extra key for the child's sex, read with -1 as the default when the extra is absent.
     */
    public static String CHILD_SEX = "child_sex";
    // 男
    public static int CHILD_SEX_BOY = 1;
    // 女
    public static int CHILD_SEX_GIRL = 2;
    private ConstraintLayout mClParent;
    private EditText mEtName;
    private ImageView mIvClose;
    private Button mBtConfirm;
    private LoadingHelper mLoadingHelper;
    /**
     * Sex code from the intent, or -1 if the extra was missing; it is passed unchanged into the
     * create request.
     */
    private int currentSex;
    private KeyboardUtil mKeyboardUtil;
    /**
     * The empty defaults are replaced by getStringExtra, which returns null when an extra is
     * absent, so these fields can end up null.
     */
    private String mChildSn = "";
    private String mBirthday = "";
    /**
     * When true, a successful creation calls ActivityManager.finishAll after opening the
     * change-child screen.
     */
    private boolean isFinish;


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon follows emptiness, and the button needs at least two characters: "A"
            // shows the icon but keeps confirm disabled, while "Ab" enables it.
            updateUI(!TextUtils.isEmpty(mEtName.getText().toString()));
            if (!TextUtils.isEmpty(mEtName.getText().toString())) {
                int length = mEtName.getText().toString().length();
                if (length < 2) {
                    mBtConfirm.setEnabled(false);
                } else {
                    mBtConfirm.setEnabled(true);
                }
            } else {
                mBtConfirm.setEnabled(false);
            }
        }
    };

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_edit_child_name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar height becomes the title bar's top padding, so the title content sits
        // below the status bar.
        int statusBarHeight = BaseUtil.getStatusBarHeight(this);
        View view = findViewById(R.id.rl_title_layout_edit_name);
        view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingLeft(), 0);
        // The keyboard helper is bound to the cl_top root; it is enabled here and disabled in
        // onDestroy, so the two calls must stay paired.
        mKeyboardUtil = new KeyboardUtil(this, R.id.cl_top);
        mKeyboardUtil.enable();
        Intent intent = getIntent();
        if (intent != null) {
            currentSex = intent.getIntExtra(CHILD_SEX, -1);
            mChildSn = intent.getStringExtra(ChangeChildActivity.CHILD_SN);
            mBirthday = intent.getStringExtra(ChangeChildActivity.CHILD_BIRTHDAY);
            isFinish = intent.getBooleanExtra(ChangeChildActivity.ISFINISH, false);
        }
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mKeyboardUtil.disable();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; only the fields are
        // refreshed here, and the views are not rebuilt.
        setIntent(intent);
        if (intent != null) {
            currentSex = intent.getIntExtra(CHILD_SEX, -1);
            mChildSn = intent.getStringExtra(ChangeChildActivity.CHILD_SN);
            mBirthday = intent.getStringExtra(ChangeChildActivity.CHILD_BIRTHDAY);
            isFinish = intent.getBooleanExtra(ChangeChildActivity.ISFINISH, false);
        }
    }

    private void initView() {
        findViewById(R.id.iv_back_edit_name).setOnClickListener(this);
        findViewById(R.id.tv_right_edit_name).setOnClickListener(this);
        mClParent = findViewById(R.id.cl_top);
        mEtName = findViewById(R.id.et_name);
        mIvClose = findViewById(R.id.iv_close);
        mBtConfirm = findViewById(R.id.btn_edit_name_confirm);
        mBtConfirm.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mEtName.addTextChangedListener(textWatcher);
    }

    private void updateUI(boolean hasText) {
        if (hasText) {
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mIvClose.setVisibility(View.GONE);
        }
    }

    /**
     * On the first call this creates the helper over the given parent with an empty retry
     * callback; later calls reuse it and show its loading view.
     */
    public void initLoadingHelper(View parent) {
        if (mLoadingHelper == null) {
            this.mLoadingHelper = new LoadingHelper(this, parent, new LoadingHelper.OnClickRetryListener() {
                @Override
                public void onClickRetry() {
                }
            }, true);
        } else {
            this.mLoadingHelper.showLoadingView(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by OneClickHelper, such as rapid repeats, are ignored entirely.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back_edit_name) {
            //返回
            if (!isFinishing()) {
                finish();
            }
        } else if (id == R.id.tv_right_edit_name) {
            //帮助
            PlayRecord2.startWebPage(this, "帮助", XYConstant.CHILD_STORY_HELP);
        } else if (id == R.id.btn_edit_name_confirm) {
            //提交
            boolean networkAvailable = NetworkUtil.isNetworkConnected();
            // When offline, the user gets a toast and the method stops before the keyboard is
            // hidden or the input is read.
            if (!networkAvailable) {
                ToastManager.showToast(this, "现在没有网了哦，请检查一下");
                return;
            }
            hideSoftInput();
            String name = mEtName.getText().toString();
            int length = name.length();
            // The length is checked again here, although the watcher already disables the button
            // below two characters.
            if (length < 2) {
                String toast = getResources().getString(R.string.smart_name_rule_toast);
                ToastManager.showToast(this, toast);
                return;
            }
            createChild(name);
        } else if (id == R.id.iv_close) {
            // Clearing the text fires the watcher, which hides this icon and disables confirm.
            mEtName.setText("");
        }
    }

    /**
     * 创建宝贝账号
     */
    private void createChild(String name) {
        // The loading view covers mClParent during the request; hideLoading removes it in both
        // callbacks.
        initLoadingHelper(mClParent);
        // The request carries the sex, the typed name, the constant 12 and the birthday from the
        // intent.
        Slots.CreateChildAccount createChildAccount = new Slots.CreateChildAccount(currentSex
                , name, 12, mBirthday);
        XYChildStoryRequest.INSTANCE.createChildrenAccount(createChildAccount, new IDataCallBack<ChildrenBean>() {
            @Override
            public void onError(int code, String message) {
                LogUtil.error("BaseFragmentActivity2", "onError-code=" + code);
                // View work goes through runOnUiThread so it runs on the main thread, whichever
                // thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // Error code 9999 shows the server's message as is; any other code shows
                        // the generic request-error string.
                        if (code == 9999) {
                            ToastUtil.showToast(message);
                        } else {
                            ToastUtil.showToastById(R.string.smart_request_error_toast);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(@Nullable ChildrenBean object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A null body counts as a failure and shows the same generic error as
                        // onError.
                        if (object == null) {
                            ToastUtil.showToastById(R.string.smart_request_error_toast);
                            return;
                        }
                        long babyId = object.getBabyId();
                        // The new baby id is sent as a string, together with the serial number
                        // from the intent.
                        ChangeChildActivity.startIntent(getContext(), mChildSn, String.valueOf(babyId));
                        // All activities are finished only when the launching intent set the
                        // finish flag and this activity is not already finishing.
                        if (isFinish && !isFinishing()) {
                            ActivityManager.finishAll(getContext());
                        }
                    }
                });
            }
        });
    }

    private void hideLoading() {
        // runOnUiThread runs at once when already on the main thread, as in the callbacks above,
        // and posts otherwise; the null check covers the case where no helper was ever created.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingHelper != null) {
                    mLoadingHelper.hideLoading();
                }
            }
        });
    }
}
