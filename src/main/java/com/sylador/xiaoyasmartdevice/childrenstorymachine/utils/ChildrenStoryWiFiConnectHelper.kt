/*
 * Drives a four-step Wi-Fi binding progress display in which each step has a row and a status
 * icon. Each stage method marks one step done (shows it, ends the spinner and sets the success
 * image) and starts the next step (shows it, sets the connecting image and spins it). Only one
 * animator is held at a time, so only one icon spins at a time. initLinerLayout and initImageView
 * must be called before any stage method. Until then the null views are skipped and nothing is
 * shown or animated. Failure, and destroyView, stop the spinner and hide all rows.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.utils

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.sylador.xiaoyasmartdevice.R

/**
 * 方法
 * 1.startSearchWiFi         开启搜索wifi动画
 * 2.startBindSpeaker        开启绑定动画
 * 3.startCheckSpeaker       开启校验动画
 * 4.wifiConnectedSucceed    绑定成功
 * 5.wifiConnectedFailed     绑定失败
 */
class ChildrenStoryWiFiConnectHelper() {

    /**
     * Rows for steps 1 to 4, made visible by showAnimation and hidden by resetUI.
     */
    private var mLinFirst: LinearLayout? = null
    private var mLinSecond: LinearLayout? = null
    private var mLineThird: LinearLayout? = null
    private var mLinFourth: LinearLayout? = null

    /**
     * Status icons for steps 1 to 4. The running step's icon is the one that spins.
     */
    private var mIvFirst: ImageView? = null
    private var mIvSecond: ImageView? = null
    private var mIvThird: ImageView? = null
    private var mIvFourth: ImageView? = null

    /**
     * The single rotation animator shared by all four icons. Starting a new one ends the previous
     * one.
     */
    private var mObjectAnimator: ObjectAnimator? = null

    /**
     * 初始化四个进度的线性布局
     */
    fun initLinerLayout(
        first: LinearLayout,
        second: LinearLayout,
        third: LinearLayout,
        fourth: LinearLayout
    ) {
        // These references are kept until destroyView clears them.
        this.mLinFirst = first
        this.mLinSecond = second
        this.mLineThird = third
        this.mLinFourth = fourth
    }

    fun initImageView(firstImg: ImageView, secondImg: ImageView, thirdImg: ImageView, forthImg: ImageView) {
        this.mIvFirst = firstImg
        this.mIvSecond = secondImg
        this.mIvThird = thirdImg
        this.mIvFourth = forthImg
    }

    /**
     * 开启搜索Wifi动画
     */
    fun startSearchWiFi() {
        // Step 1 done, step 2 spinning. The stage methods are meant to be called in order. After
        // startBindSpeaker, step 2 shows success and step 3 spins.
        showAnimation(1, true)
        showAnimation(2, false)
    }

    fun startBindSpeaker() {
        showAnimation(2, true)
        showAnimation(3, false)
    }

    fun startCheckSpeaker() {
        showAnimation(3, true)
        showAnimation(4, false)
    }

    fun wifiConnectedSucceed() {
        // No fifth step follows, so after this call nothing is spinning and all four rows show
        // success.
        showAnimation(4, true)
    }

    fun wifiConnectedFailed() {
        // Ends the spinner before hiding the rows. Icon images are left as they were until the
        // next stage method sets them again.
        endAnimator()
        resetUI()
    }

    fun destroyView() {
        // Hides everything while the views are still referenced. After the references are nulled,
        // later stage calls skip every view.
        wifiConnectedFailed()
        mLinFirst = null
        mLinSecond = null
        mLineThird = null
        mLinFourth = null
        mIvFirst = null
        mIvSecond = null
        mIvThird = null
        mIvFourth = null
    }

    /**
     * @param index 进度序号 1-4
     * @param curProgressFinish 当前进度是否已完成
     */
    private fun showAnimation(index: Int, curProgressFinish: Boolean) {
        // Any index outside 1 to 4 matches no branch and changes nothing.
        if (1 == index) {
            if (mLinFirst != null) {
                mLinFirst!!.visibility = View.VISIBLE
            }

            // The finished step's icon is usually the one spinning from the previous stage call.
            // Ending the animator first leaves it at rotation 0 before the success image is set.
            if (curProgressFinish) {
                // 第一个进度条完成之后，第二个进度条进行动画 正常
                endAnimator()
                if (mIvFirst != null) {
                    mIvFirst!!.setImageResource(R.drawable.smartdevice_story_wifi_connect_success)
                }
            } else {
                if (mIvFirst != null) {
                    mIvFirst!!.setImageResource(R.drawable.smartdevice_story_wifi_connecting)
                }
                // startAnimator ends any running animator first, so the previous icon stops where
                // its animation ends.
                startAnimator(mIvFirst)
            }

        } else if (2 == index) {
            if (mLinSecond != null) {
                mLinSecond!!.visibility = View.VISIBLE
            }

            if (curProgressFinish) {
                // 当前进度条完成之后，进行下一个进度条动画 正常
                endAnimator()  // 先移除上一个动画
                if (mIvSecond != null) {
                    mIvSecond!!.setImageResource(R.drawable.smartdevice_story_wifi_connect_success)
                }
            } else {
                if (mIvSecond != null) {
                    mIvSecond!!.setImageResource(R.drawable.smartdevice_story_wifi_connecting)
                }
                startAnimator(mIvSecond)
            }

        } else if (3 == index) {
            if (mLineThird != null) {
                mLineThird!!.visibility = View.VISIBLE
            }

            if (curProgressFinish) {
                // 当前进度条完成之后，进行下一个进度条动画
                endAnimator()  // 先移除上一个动画
                if (mIvThird != null) {
                    mIvThird!!.setImageResource(R.drawable.smartdevice_story_wifi_connect_success)
                }
            } else {
                if (mIvThird != null) {
                    mIvThird!!.setImageResource(R.drawable.smartdevice_story_wifi_connecting)
                }
                startAnimator(mIvThird)
            }


        } else if (4 == index) {
            if (mLinFourth != null) {
                mLinFourth!!.visibility = View.VISIBLE
            }

            if (curProgressFinish) {
                // 当前进度条完成之后，进行下一个进度条动画
                endAnimator()  // 先移除上一个动画
                if (mIvFourth != null) {
                    mIvFourth!!.setImageResource(R.drawable.smartdevice_story_wifi_connect_success)
                }
            } else {
                if (mIvFourth != null) {
                    mIvFourth!!.setImageResource(R.drawable.smartdevice_story_wifi_connecting)
                }
                startAnimator(mIvFourth)
            }
        }
    }

    private fun resetUI() {
        // INVISIBLE keeps each row's space in the layout, so the screen does not shift when the
        // steps reappear.
        if (mLinFirst != null) {
            mLinFirst!!.visibility = View.INVISIBLE
        }

        if (mLinSecond != null) {
            mLinSecond!!.visibility = View.INVISIBLE
        }

        if (mLineThird != null) {
            mLineThird!!.visibility = View.INVISIBLE
        }
        if (mLinFourth != null) {
            mLinFourth!!.visibility = View.INVISIBLE
        }
    }

    private fun startAnimator(view: ImageView?) {
        // A missing icon returns before endAnimator, so any animator that is already running keeps
        // spinning.
        if (view == null) {
            return
        }
        endAnimator()
        // Rotating from -360 to 0 is one full turn. With the linear interpolator and infinite
        // repeat it becomes a steady spin, one turn every 800 ms.
        mObjectAnimator = ObjectAnimator.ofFloat(view as View, "rotation", -360f, 0f)
        mObjectAnimator?.repeatCount = ValueAnimator.INFINITE
        if (mObjectAnimator != null) {
            mObjectAnimator!!.duration = 800
        }
        mObjectAnimator?.interpolator = LinearInterpolator()
        mObjectAnimator?.start()
    }

    private fun endAnimator() {
        // end() on a running animator jumps to the end value (rotation 0), so the icon is left
        // upright. The animator object is kept, not cleared.
        if (mObjectAnimator != null && mObjectAnimator!!.isRunning) {
            mObjectAnimator!!.end()
        }
    }

}
