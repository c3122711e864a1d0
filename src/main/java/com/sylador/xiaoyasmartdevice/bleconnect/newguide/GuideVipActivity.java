/*
 * Shows the VIP state after device setup and lets the user leave the screen. onCreate reads the
 * device type extra, binds views and attaches click handlers. Each onResume then reads the bean
 * held by BeginnerInitApi and picks the success, VIP or failed layout, or finishes. The device
 * type decides whether the five image slots switch to the voice-box artwork. The success path also
 * shows a non-cancellable dialog tracked by isShowedVipSuccessDialog. The back key is swallowed,
 * so only the buttons or updateData close the screen.
 */
package com.sylador.xiaoyasmartdevice.bleconnect.newguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.sylador.xiaoyasmartdevice.R;
import com.sylador.xiaoyasmartdevice.bleconnect.newguide.api.BeginnerInitApi;
import com.sylador.xiaoyasmartdevice.data.bean.BeginnerClickFeedbackBean;
import com.sylador.xiaoyasmartdevice.http.XYRequestManager;
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity2;
import com.ximalaya.ting.android.framework.callback.IDataCallBack;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.StatusBarUtil;
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.BeginnerInitBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import utils.DimensionUtil;
import app.device2.NetworkUtil;
import app.device2.ToastUtil;

import app.util2.Logger2;

public class GuideVipActivity extends BaseFragmentActivity2 {
    private static final String TAG = GuideVipActivity.class.getSimpleName();
    /**
     * Intent extra key; its value is compared against "device_type_voice_box" to choose artwork.
     */
    private static final String DEVICE_TYPE = "device_type";

    private TextView mVipMsgTv;
    private TextView mNameTv;
    private TextView mNextTv;
    private TextView mSkipTv;
    private ImageView mIvAvatar;
    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private ImageView mIv5;
    private View mVipSuccessBg;
    private AlertDialog mVipSuccessDialog;
    private XYRequestManager mXYRequestManager;
    /**
     * Set only when the success dialog's button is tapped; until then every onResume that reaches
     * onVipSuccess shows the dialog again.
     */
    private boolean isShowedVipSuccessDialog = false;
    /**
     * Default kept when the launching intent carries no device type.
     */
    private String mDeviceType = "device_type_voice_box";

    /**
     * A null deviceType reads back as null in onCreate, so mDeviceType keeps its default.
     */
    public static Intent getGuideIntent(Context context, String deviceType) {
        Intent intent = new Intent(context, GuideVipActivity.class);
        intent.putExtra(DEVICE_TYPE, deviceType);
        return intent;
    }

    private void handleClickListener() {
        mXYRequestManager = new XYRequestManager();
        // Next reports a click (argument 1) and leaves only if the report succeeds. On error the
        // screen stays open, and a toast shows the generic network message when offline or the
        // server's message otherwise.
        mNextTv.setOnClickListener(v -> {
            XYRequestManager.getBeginnerClickFeedback(1, new IDataCallBack<BeginnerClickFeedbackBean>() {
                @Override
                public void onError(int i, String s) {
                    if (!NetworkUtil.isNetworkConnected()){
                        ToastUtil.showToastById(R.string.network_not_good);
                    }else {
                        ToastUtil.showToast(s);
                    }
                }

                @Override
                public void onSuccess(@Nullable BeginnerClickFeedbackBean beginnerClickFeedbackBean) {
                    Log.v("test_guide_r", "vip getBeginnerClickFeedback onSucceed");
                    goBackWeb();
                }
            });
        });
        // Skip leaves without sending any report.
        mSkipTv.setOnClickListener(view -> {
            goBackWeb();
        });
    }


    /**
     * Must run after setContentView; otherwise every lookup returns null.
     */
    private void initView() {
        mVipMsgTv = findViewById(R.id.tv_vip_msg);
        mNameTv = findViewById(R.id.tv_name);
        mNextTv = findViewById(R.id.next);
        mSkipTv = findViewById(R.id.tv_skip);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mIv1 = findViewById(R.id.iv_01);
        mIv2 = findViewById(R.id.iv_02);
        mIv3 = findViewById(R.id.iv_03);
        mIv4 = findViewById(R.id.iv_04);
        mIv5 = findViewById(R.id.iv_05);
        mVipSuccessBg = findViewById(R.id.view_vip_success_bg);
    }

    /**
     * Shows the name and avatar views. The artwork changes only for the voice-box type; other
     * types keep the images the slots already hold. Skip is hidden, so Next is the only way out.
     */
    private void onVip(String name, String avatarUrl) {
        mNameTv.setVisibility(View.VISIBLE);
        mIvAvatar.setVisibility(View.VISIBLE);
        if (mDeviceType.equals("device_type_voice_box")) {
            updateImage(R.drawable.smartdevice_icon_vip_01,
                    R.drawable.smartdevice_icon_vip_02,
                    R.drawable.smartdevice_icon_vip_03,
                    R.drawable.smartdevice_icon_vip_04,
                    R.drawable.smartdevice_icon_vip_05);
        }
        mNameTv.setText(name);
        mSkipTv.setVisibility(View.GONE);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the name and avatar keep their space in the layout. The
     * failure images are set for every device type. Skip becomes visible, so the user can leave
     * without the server report.
     */
    private void onVipFailed() {
        mNameTv.setVisibility(View.INVISIBLE);
        mIvAvatar.setVisibility(View.INVISIBLE);
        mIv1.setImageResource(R.drawable.smartdevice_icon_vip_fail_01);
        mIv2.setImageResource(R.drawable.smartdevice_icon_vip_fail_02);
        mIv3.setImageResource(R.drawable.smartdevice_icon_vip_fail_03);
        mIv4.setImageResource(R.drawable.smartdevice_icon_vip_fail_04);
        mIv5.setImageResource(R.drawable.smartdevice_icon_vip_fail_05);
        if (mDeviceType.equals("device_type_voice_box")) {
            updateImage(R.drawable.smartdevice_icon_vip_fail_01,
                    R.drawable.smartdevice_icon_vip_fail_02,
                    R.drawable.smartdevice_icon_vip_fail_03,
                    R.drawable.smartdevice_icon_vip_fail_04,
                    R.drawable.smartdevice_icon_vip_fail_05);
        }
        mSkipTv.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the screen with the success state and shows the success dialog until its button is
     * tapped. An empty or null vipMsg falls back to "一年" both on screen and in the dialog.
     */
    private void onVipSuccess(String vipMsg, String name, String avatarUrl, long expiredTime) {
        mNameTv.setVisibility(View.VISIBLE);
        mIvAvatar.setVisibility(View.VISIBLE);
        String msg = vipMsg;
        if (TextUtils.isEmpty(msg)) {
            msg = "一年";
        }
        Logger2.log(TAG, "onVipSuccess vipMsg:" + msg + ", name:" + name + ", avatarUrl:" + avatarUrl);
        if (mDeviceType.equals("device_type_voice_box")) {
            updateImage(R.drawable.smartdevice_icon_vip_success_01,
                    R.drawable.smartdevice_icon_vip_success_02,
                    R.drawable.smartdevice_icon_vip_success_03,
                    R.drawable.smartdevice_icon_vip_success_04,
                    R.drawable.smartdevice_icon_vip_success_05);
        }
        mVipMsgTv.setText(msg);
        mNameTv.setText(name);
        mSkipTv.setVisibility(View.GONE);
        // Skipped while the activity is finishing, so no dialog window opens for an activity that
        // is going away. Also skipped once the user has dismissed the dialog.
        if (!isFinishing() && !isShowedVipSuccessDialog) {
            if (mVipSuccessDialog == null) {
                // Created once and reused across resumes. Because it is not cancellable, back and
                // outside taps do not close it, and only the button dismisses it.
                mVipSuccessDialog = new AlertDialog.Builder(GuideVipActivity.this).setCancelable(false).create();
            }
            mVipSuccessBg.setVisibility(View.VISIBLE);
            // show() comes before setContentView because AlertDialog installs its own layout when
            // first shown, which would replace content set earlier.
            mVipSuccessDialog.show();
            View view = View.inflate(GuideVipActivity.this, R.layout.smartdevice_dialog_guide_vip_success, null);
            // Color 0 is fully transparent, so no decor background shows behind the custom layout.
            mVipSuccessDialog.getWindow().getDecorView().setBackgroundColor(0);
            mVipSuccessDialog.setContentView(view);
            ImageView iv_vip_dialog_avatar = view.findViewById(R.id.iv_vip_dialog_avatar);

            ((TextView) view.findViewById(R.id.tv_vip_guide_name)).setText(name);
            TextView tvMsg = view.findViewById(R.id.tv_vip_guide_msg);
            // The prefix "您的 " is three characters, so msg starts at index 3. With msg "一年" the
            // string has 9 characters. The spans then cover 0–3 (15sp, normal), 3–5 (19sp,
            // colorSpan2, bold) and 5–9 (15sp, colorSpan1, normal).
            String maxString = "您的 " + msg + " 已到账";
            SpannableString mTexInfo = new SpannableString(maxString);
            AbsoluteSizeSpan span12px = new AbsoluteSizeSpan((int) DimensionUtil.spToPx(this, 15.0F));
            AbsoluteSizeSpan span16px = new AbsoluteSizeSpan((int) DimensionUtil.spToPx(this, 19.0F));
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smartdevice_color_A4744A));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smartdevice_color_5A4845));
            mTexInfo.setSpan(span12px, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTexInfo.setSpan(new StyleSpan(Typeface.NORMAL), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTexInfo.setSpan(span16px, 3, msg.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTexInfo.setSpan(colorSpan2, 3, msg.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTexInfo.setSpan(new StyleSpan(Typeface.BOLD), 3, msg.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTexInfo.setSpan(new AbsoluteSizeSpan((int) DimensionUtil.spToPx(this, 15.0F)), msg.length() + 3, maxString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTexInfo.setSpan(colorSpan1, msg.length() + 3, maxString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTexInfo.setSpan(new StyleSpan(Typeface.NORMAL), msg.length() + 3, maxString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView tv_vip_expire_date = view.findViewById(R.id.tv_vip_expire_date);

            // Uses the device's default time zone and locale; Date reads expiredTime as
            // milliseconds since the epoch.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            tv_vip_expire_date.setText(simpleDateFormat.format(new Date(expiredTime)) + "到期");
            // An expiry of 0 hides the date line; the text set above remains but is not shown.
            if(expiredTime==0){
                tv_vip_expire_date.setVisibility(View.GONE);
            }

            tvMsg.setText(mTexInfo);
            // The only way to close the dialog. It sets the flag so later resumes skip the dialog,
            // and it hides the background view shown with the dialog.
            view.findViewById(R.id.img_start_use).setOnClickListener(v -> {
                isShowedVipSuccessDialog = true;
                mVipSuccessBg.setVisibility(View.GONE);
                mVipSuccessDialog.dismiss();
            });
            // Fixes the dialog window at 300 × 372 dp, converted to pixels for this screen's
            // density.
            mVipSuccessDialog.getWindow().setLayout(DimensionUtil.dpToPx(GuideVipActivity.this, 300.0F), DimensionUtil.dpToPx(GuideVipActivity.this, 372.0F));
        }
    }

    /**
     * Reads the bean from BeginnerInitApi synchronously, so the screen reflects whatever that
     * object holds at each resume. Missing data or missing VIP info returns early and leaves the
     * screen unchanged.
     */
    private void updateData() {
        BeginnerInitBean bean = BeginnerInitApi.getInstance().getBeginnerInitBean();
        Log.v(TAG, "updateData bean:" + bean);
        if (bean == null || bean.getVip_info() == null) {
            return;
        }
        BeginnerInitBean.VipInfoBean vipInfoBean = bean.getVip_info();
        int speakerVipStatus = vipInfoBean.getSpeaker_vip_status();
        int userVipStatus = vipInfoBean.getUser_vip_status();
        Log.v(TAG, "updateData speakerVipStatus:" + speakerVipStatus + ", userVipStatus:" + userVipStatus);
        // Branch order matters. Speaker status 1 wins whatever the user status is. User status 2
        // counts only when speaker status is 0. Speaker status 2 gives the failed layout. Any
        // other combination, for example speaker 0 with user 1, closes the screen at once.
        if (speakerVipStatus == 1) {
            onVipSuccess(vipInfoBean.getVip_msg(), vipInfoBean.getName(), vipInfoBean.getAvatar_url(), vipInfoBean.getVip_expire_time());
        } else if (userVipStatus == 2 && speakerVipStatus == 0) {
            onVip(vipInfoBean.getName(), vipInfoBean.getAvatar_url());
        } else if (speakerVipStatus == 2) {
            onVipFailed();
        } else {
            goBackWeb();
        }
    }

    /**
     * Arguments map in order to mIv1 through mIv5.
     */
    private void updateImage(int image1, int image2, int image3, int image4, int image5) {
        mIv1.setImageResource(image1);
        mIv2.setImageResource(image2);
        mIv3.setImageResource(image3);
        mIv4.setImageResource(image4);
        mIv5.setImageResource(image5);
    }

    /**
     * Makes the status bar transparent only when both StatusBarUtil checks pass; otherwise the
     * window is left unchanged.
     */
    @Override
    public void fitStatusBar() {
        if (StatusBarUtil.handleStatus(getWindow())) {
            if (StatusBarUtil.supportBrand()) {
                StatusBarUtil.transparencyBar(getWindow());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartdevice_activity_guide_vip);
        fitStatusBar();
        StatusBarManager.canChangeColor(getWindow());
        StatusBarManager.setStatusBarColor(getWindow(), false);
        // The device type is read here, before onResume runs updateData, which branches on it.
        Intent intent = getIntent();
        if (intent != null) {
            String deviceType = intent.getStringExtra(DEVICE_TYPE);
            // keep the default device type when none was passed
            if (deviceType != null) {
                mDeviceType = deviceType;
            }
        }
        // Views must be bound before listeners are attached to them.
        initView();
        handleClickListener();
    }

    /**
     * Runs on every resume, so returning to this screen re-evaluates the VIP state and may finish
     * it.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    /**
     * Finishes the activity, returning to whatever screen launched it.
     */
    private void goBackWeb() {
        finish();
    }

    /**
     * Consumes the back key so it never reaches the default handler; the screen can only be left
     * through Next, Skip or updateData.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
