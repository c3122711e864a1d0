/*
 * Runs an authorization screen that shows the host app's icon and the signed-in user, then hands
 * that user back to the caller as the activity result. onCreate builds the presenter, binds the
 * views, checks the network and, only when online, passes the appId and securityKey extras to the
 * presenter. Several view callbacks post their UI work to a main-looper handler. Account switching
 * and activation are launched with request code 1111, and an OK result asks the presenter to
 * reload the user. The isNeedFetchData flag decides whether the login button calls the presenter,
 * and the rounded bitmaps are recycled in onDestroy.
 */
package com.dortevio.ta_yxp_ac_sdk.mvp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortevio.callback.OnAvoidMultiClickListener;
import com.dortevio.entity.NoahUserInfo;
import com.dortevio.ta_yxp_ac_sdk.R;
import com.dortevio.ta_yxp_ac_sdk.TALoginContract;
import com.dortevio.util.BitmapUtil;
import com.dortevio.util.NetUtil;
import com.dortevio.util.ULog;
import com.dortevio.widget.LoadingDialog;

public class TALoginActivity extends Activity implements TALoginContract.ITALoginView<TALoginContract.ITALoginPresenter> {

    /**
     * Holds the simple name of the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Starts true. showToastPhoneIsNull clears it and showYXPUser sets it again, so it decides
     * whether a login tap reaches the presenter or only repeats the toast.
     */
    private boolean isNeedFetchData = true;
    private RelativeLayout ta_login_rl;
    private ImageView ta_icon_igv, user_avatar_igv;
    private TextView ta_exch_ac_tv, ta_username_tv, ta_err_tip_tv;
    private Button ta_cancel_btn, ta_login_btn;
    private Bitmap headBit, appIconBit;
    private TALoginContract.ITALoginPresenter loginPresenter;
    protected LoadingDialog mLoadingDialog;
    /**
     * Static and bound to the main looper, so every instance shares it, and callbacks running on
     * other threads can use it to touch views.
     */
    protected static Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the views are bound. Its later callbacks rely on the
        // fields that initViews fills.
        loginPresenter = new TALoginPresenter(this);
        setContentView(R.layout.activity_talogin);
        initViews();
        // When offline, a toast is shown and the presenter is never asked to check the
        // environment. The activity stays open with the login layout still hidden.
        boolean netAvail = NetUtil.isNetAvail(this);
        if (!netAvail) {
            showErrTip("网络连接失败，检查一下网络吧");
            return;
        }
        detecLoginEnv();
    }

    private Dialog creatTouristDialog(Context context) {
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(false);
        // The dialog is shown before its window content is replaced, so the custom layout takes
        // the place of the AlertDialog's own content.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dlg_tourist_item);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
        TextView tv = window.findViewById(R.id.tv_message);
        Button bt = window.findViewById(R.id.close_btn);
        // Closing the tourist dialog counts as a failed authorization: it shows a tip and finishes
        // the activity without setting a result.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showErrTip("授权登录失败");
                finish();
                dlg.cancel();
            }
        });
        Button btn_login = window.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchAccount();
                dlg.cancel();
            }
        });
        Button btn_register = window.findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activateUser();
                dlg.cancel();
            }
        });

        // Together with setCanceledOnTouchOutside(false), this means neither the back key nor an
        // outside touch dismisses the dialog, so only its three buttons close it.
        dlg.setCancelable(false);
        return dlg;
    }

    public Dialog noticeUserToLogin(Context context) {
        Dialog dialog = creatTouristDialog(context);
        // creatTouristDialog has already shown the dialog, so this guard normally skips a second
        // show().
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    private void detecLoginEnv() {
        // Whether or not the extras are present, both values are passed to the presenter, so
        // either may be null. Only a null intent skips the call.
        Intent intent = getIntent();
        String appId = null;
        String securityKey = null;

        if (intent != null) {
            appId = intent.getStringExtra("appId");
            securityKey = intent.getStringExtra("securityKey");
            loginPresenter.detecLoginEnv(appId, securityKey);
        }
    }

    private void exchAccount() {
        Intent intent = new Intent();
        intent.setAction("com.dortevio.pinfo.ACTION_LOGIN");
        // Uses the same request code as activateUser, so onActivityResult handles both flows in
        // one branch.
        startActivityForResult(intent, 1111);
    }

    private void initViews() {
        ta_login_rl = (RelativeLayout) findViewById(R.id.ta_login_rl);
        ta_icon_igv = (ImageView) findViewById(R.id.ta_icon_igv);
        user_avatar_igv = (ImageView) findViewById(R.id.user_avatar_igv);
        ta_exch_ac_tv = (TextView) findViewById(R.id.ta_exch_ac_tv);
        // The same debounced listener serves all three clickable views and tells them apart by
        // view id.
        ta_exch_ac_tv.setOnClickListener(avoidMultiClickListener);
        ta_username_tv = (TextView) findViewById(R.id.ta_username_tv);
        ta_cancel_btn = (Button) findViewById(R.id.ta_cancel_btn);
        ta_cancel_btn.setOnClickListener(avoidMultiClickListener);
        ta_login_btn = (Button) findViewById(R.id.ta_login_btn);
        ta_login_btn.setOnClickListener(avoidMultiClickListener);
        ta_err_tip_tv = (TextView) findViewById(R.id.ta_err_tip_tv);
    }

    private OnAvoidMultiClickListener avoidMultiClickListener = new OnAvoidMultiClickListener() {

        @Override
        public void onAvoidMultiClick(View v) {
            if (v.getId() == R.id.ta_exch_ac_tv) {
                exchAccount();
            } else if (v.getId() == R.id.ta_cancel_btn) {
                setResult(RESULT_CANCELED);
                finish();
            } else if (v.getId() == R.id.ta_login_btn) {
                // After showToastPhoneIsNull has cleared the flag, each later tap shows that toast
                // again instead of calling authoredLogin, until showYXPUser sets the flag back.
                if (isNeedFetchData) {
                    loginPresenter.authoredLogin();
                } else {
                    showToastPhoneIsNull();
                }
            }
        }
    };

    private void activateUser() {
        Intent intentToUC = new Intent();
        intentToUC.setAction("com.dortevio.pinfo.ACTION_MANAGERUSER");
        int _id = 1;
        intentToUC.putExtra("_id", _id);
        startActivityForResult(intentToUC, 1111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111) {
            switch (resultCode) {
                case RESULT_OK:
                    // Either external flow returning OK makes the presenter fetch the user again
                    // and show it. A cancel is only logged, and any other result code is ignored.
                    loginPresenter.getNoahUserInfoAndShow();
                    break;
                case RESULT_CANCELED:
                    ULog.e(TAG, "取消登录");
                    break;
            }
        }
    }

    @Override
    public void showYXPUser(final NoahUserInfo noahUser) {
        if (noahUser != null) {
            // Reads the head bitmap and the name off the main thread. The views are updated only
            // when both are present, so a missing avatar or an empty name leaves the old display
            // as it is.
            new Thread(() -> {
                isNeedFetchData = true;
                final Bitmap bitmap = noahUser.getUserHead();
                String userName = noahUser.getUserName();
                if (bitmap != null && !TextUtils.isEmpty(userName)) {
                    mHandler.post(() -> {
                        // A rounded copy is kept in headBit for onDestroy to recycle, and the
                        // source bitmap is recycled right after the copy is made.
                        headBit = BitmapUtil.getRoundBitmap(bitmap);
                        bitmap.recycle();
                        user_avatar_igv.setImageBitmap(headBit);
                        ta_username_tv.setText(noahUser.getUserName());
                    });
                }
            }).start();
        }
    }

    @Override
    public void showTAIcon(final Drawable ta_icon) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ta_icon != null) {
                    final Bitmap bitmap_o = BitmapUtil.drawableToBitmap(ta_icon);
                    // Rounds the corners with a radius of 18 over the icon's full width and
                    // height. The original bitmap can be recycled next because only the rounded
                    // copy is shown.
                    appIconBit = BitmapUtil.getRoundRectBitmap(bitmap_o, bitmap_o.getWidth(), bitmap_o.getHeight(), 18);
                    bitmap_o.recycle();//释放原始图片的资源
                    ta_icon_igv.setImageBitmap(appIconBit);
                }
                // The login layout is made visible even when no icon was supplied.
                ta_login_rl.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showErrTip(String args_err) {
        Toast.makeText(this, args_err, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNeedLoginDialog() {
        mHandler.post(() -> {
            noticeUserToLogin(this);
        });
    }

    @Override
    public void showToastPhoneIsNull() {
        mHandler.post(()->{
                isNeedFetchData = false;
                Toast.makeText(this, "登录失败，请用手机号登录优学派用户中心再授权", Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public void showError(String error) {
        mHandler.post(() -> {
            hideLoadingAnim();
            // Each branch ends in finish(), including "not_login", which first launches the
            // activation screen.
            if ("no_usercenter".equals(error)) {
                showErrTip("没有安装YXP用户中心");
            } else if ("not_login".equals(error)) {
                showErrTip("激活用户");
                activateUser();
            } else if ("not_authorized".equals(error)) {
                showErrTip("暂无权限使用优学派账户登录");
            } else if ("param_err".equals(error)) {
                showErrTip("系统错误");
                ULog.e(TAG, error);
            } else {
                showErrTip("系统错误");
                ULog.e(TAG, error);
            }
            finish();
        });
    }

    @Override
    public void authorizationFinished(NoahUserInfo userInfo, String authorInfo) {
        // Success requires a non-null user with a non-empty third id. The user is then returned
        // under the "userInfo" extra, and any other case finishes with a failure tip and no result
        // set.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getThirdId())) {
            setResult(RESULT_OK, new Intent().putExtra("userInfo", userInfo));
            finish();
        } else {
            showErrTip("授权登录失败");
            finish();
        }
    }

    @Override
    public void showLoadingAnim(String title) {
        // Only creates a dialog when none exists. A second call while one is showing keeps the
        // first dialog and its title text.
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setIsShow(true);
            mLoadingDialog.setCanceledOnTouchOutside(true);
            mLoadingDialog.setLoadingText(title);
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingAnim() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // Clearing the reference lets the next showLoadingAnim build a fresh dialog.
            mLoadingDialog = null;
        }
    }

    @Override
    public void onStop() {
        // Dismisses the loading dialog whenever the activity leaves the screen, so it is never
        // left showing over a stopped activity.
        hideLoadingAnim();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the rounded copies are recycled here, because the source bitmaps were already
        // released when those copies were made.
        if (null != appIconBit) {
            appIconBit.recycle();//释放处理过的图片资源
        }
        if (null != headBit) {
            headBit.recycle();//释放处理过的头像图片资源
        }
    }

}
