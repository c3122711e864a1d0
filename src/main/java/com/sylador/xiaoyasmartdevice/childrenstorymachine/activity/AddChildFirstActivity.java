/*
 * Runs the first step of adding a child: the user picks boy or girl and a birthday. Next then
 * opens EditChildNameActivity with the sex, the child serial from the launching intent, the
 * birthday and the finish flag. Next is enabled only once a sex is chosen and a valid birthday is
 * held. A sex click and a date change both end by checking that state again. A birthday after
 * today is refused with a toast and clears the held date.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylador.xiaoyasmartdevice.R;
import com.sylador.xiaoyasmartdevice.base.XYConstant;
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity2;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.util.toast.ToastManager;
import com.ximalaya.ting.kid.widget.picker.date.DatePicker;

import java.util.Calendar;

import app.device2.PlayRecord2;

import app.util5.Logger2;

public class AddChildFirstActivity extends BaseFragmentActivity2 implements View.OnClickListener {

    private Button mBtNext;
    private TextView mTvBoY;
    private TextView mTvGirl;
    private DatePicker mDatePick;
    private ImageView mIvMale;
    private ImageView mIvFemale;
    /**
     * Text from mDatePick.getDate(). It is null until a date is picked, and null again after a
     * future date is refused.
     */
    private String birthDay;
    /**
     * Overwritten in onCreate by the intent extra, which is null when the extra is missing.
     */
    private String mChildSn = "";
    private boolean isFinish;

    /**
     * Next is enabled only when one sex is selected and birthDay is non-empty; if either is
     * missing, Next is disabled.
     */
    private void checkNextState() {
        if (!mTvBoY.isSelected() && !mTvGirl.isSelected()) {
            mBtNext.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(birthDay)) {
            mBtNext.setEnabled(false);
            return;
        }
        mBtNext.setEnabled(true);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        mTvBoY = (TextView) findViewById(R.id.tv_boy);
        mTvGirl = (TextView) findViewById(R.id.tv_girl);
        mDatePick = (DatePicker) findViewById(R.id.datePicker);
        mBtNext = (Button) findViewById(R.id.btn_next);
        mIvMale = (ImageView) findViewById(R.id.iv_male);
        mIvFemale = (ImageView) findViewById(R.id.iv_female);
        mTvBoY.setOnClickListener(this);
        mTvGirl.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
        mIvMale.setOnClickListener(this);
        mIvFemale.setOnClickListener(this);

        mDatePick.setHalfVisibleItemCount(1);
        mDatePick.setTextColor(getResources().getColor(R.color.framework_color_999999));
        mDatePick.setSelectedItemTextColor(getResources().getColor(R.color.framework_color_black));
        // Years run from 2000 through the current year, so a later year cannot be chosen. The
        // listener therefore only checks for later months and days within the current year.
        mDatePick.getYearPicker().setYearRange(2000, getCurrentYear());
        mDatePick.setOnDateSelectedListener((y, m, d) -> {
            Logger2.log("BaseFragmentActivity2", "y: " + y + ", m: " + m + ", d: " + d);
            // If today is day 15 of month 6, picking day 20 of month 6 or any day of month 7 this
            // year is refused, while day 31 of month 5 is kept. getCurrentMonth adds 1 to the
            // zero-based Calendar month before the comparison.
            if ( y == getCurrentYear() && m == getCurrentMonth() && d > getCurrentDay()
                    || y == getCurrentYear() && m > getCurrentMonth()) {
                ToastManager.showToast(this, getResources().getString(R.string.smart_hint_select_correct_birthday));
                // Clearing the date makes checkNextState disable Next until a valid day is picked.
                birthDay = null;
            } else {
                birthDay = mDatePick.getDate();
            }
            checkNextState();
        });

    }

    public static void startIntent(Context mContext, String childSn, boolean isFinish) {
        Intent intent = new Intent(mContext, AddChildFirstActivity.class);
        intent.putExtra(ChangeChildActivity.CHILD_SN, childSn);
        intent.putExtra(ChangeChildActivity.ISFINISH, isFinish);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Sets only the label text colours: the selected label turns white and the other gets the
     * unselected colour. The icon states are set in onClick.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateUI() {
        if (mTvBoY.isSelected()) {
            mTvBoY.setTextColor(getResources().getColor(R.color.framework_white_ffffff));
        } else {
            mTvBoY.setTextColor(getResources().getColor(R.color.smartdevice_A6111432));
        }
        if (mTvGirl.isSelected()) {
            mTvGirl.setTextColor(getResources().getColor(R.color.framework_white_ffffff));
        } else {
            mTvGirl.setTextColor(getResources().getColor(R.color.smartdevice_A6111432));
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Clicks that OneClickHelper rejects are ignored.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.tv_right:
                PlayRecord2.openWebPage(this, "帮助", XYConstant.CHILD_STORY_HELP);
                break;
            case R.id.tv_boy:
            // The label and the icon share a case, so either one selects both. Choosing one sex
            // clears the other.
            case R.id.iv_male:
                mTvBoY.setSelected(true);
                mIvMale.setSelected(true);
                mTvGirl.setSelected(false);
                mIvFemale.setSelected(false);
                updateUI();
                checkNextState();
                break;
            case R.id.tv_girl:
            case R.id.iv_female:
                mTvBoY.setSelected(false);
                mIvMale.setSelected(false);
                mTvGirl.setSelected(true);
                mIvFemale.setSelected(true);
                updateUI();
                checkNextState();
                break;
            case R.id.btn_next:
                Intent intent = new Intent(this, EditChildNameActivity.class);
                // Next is enabled only once a sex is chosen, so anything other than boy here means
                // girl.
                intent.putExtra(EditChildNameActivity.CHILD_SEX, mTvBoY.isSelected() ? EditChildNameActivity.CHILD_SEX_BOY : EditChildNameActivity.CHILD_SEX_GIRL);
                intent.putExtra(ChangeChildActivity.CHILD_SN, mChildSn);
                intent.putExtra(ChangeChildActivity.CHILD_BIRTHDAY, birthDay);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ChangeChildActivity.ISFINISH, isFinish);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int statusBarHeight = BaseUtil.getStatusBarHeight(this);
        View titleLayout = findViewById(R.id.rl_title_layout);
        // The top padding becomes the status bar height so the title sits below the bar. The right
        // side takes the left padding, and the bottom is set to 0.
        titleLayout.setPadding(titleLayout.getPaddingLeft(), statusBarHeight, titleLayout.getPaddingLeft(), 0);
        Intent intent = getIntent();
        if (intent != null) {
            mChildSn = intent.getStringExtra(ChangeChildActivity.CHILD_SN);
            // Defaults to false when the extra is missing.
            isFinish = intent.getBooleanExtra(ChangeChildActivity.ISFINISH, false);
        }
        // Runs after the extras are read; its listeners use mChildSn and isFinish only when Next
        // is clicked.
        initView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, but mChildSn and isFinish are read
        // only in onCreate and keep their first values.
        setIntent(intent);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_add_child_first;
    }

    private int getCurrentDay() {
        Calendar instance = Calendar.getInstance();
        return instance.get(Calendar.DAY_OF_MONTH);
    }

    private int getCurrentMonth() {
        Calendar instance = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
        return instance.get(Calendar.MONTH) + 1;
    }

    private int getCurrentYear() {
        Calendar instance = Calendar.getInstance();
        return instance.get(Calendar.YEAR);
    }

    /**
     * Returns the title layout, the same view that onCreate pads.
     */
    public View getFitSystemWindowTarget() {
        return findViewById(R.id.rl_title_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
