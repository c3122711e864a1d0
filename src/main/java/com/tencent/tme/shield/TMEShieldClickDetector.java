/*
 * Counts touch events whose device id is -1, per action type, in four process-wide atomic
 * counters, and hands every event to an optional click listener. handleMotionEvent updates the
 * counters and fires the abnormal-event listener; getAbnormalClickCount reads them as one string
 * and resetAbnormalClickCount zeroes them. Each listener can be set once and is then never
 * replaced.
 */
package com.tencent.tme.shield;

import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicInteger;

public class TMEShieldClickDetector {
    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, with thread
     * safety coming from class initialization.
     */
    public static class SingletonHolder {
        private static final TMEShieldClickDetector INSTANCE = new TMEShieldClickDetector();

        private SingletonHolder() {
        }
    }

    public static TMEShieldClickDetector getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private TMEShieldClickDetector() {

    }

    public interface AbnormalEventListener {
        /**
         * 异常事件回调
         */
        boolean onEventChange();
    }

    public interface ClickEventListener {
        /**
         * 收到的motionEvent回调
         */
        boolean onMotionEvent(MotionEvent ev);
    }

    private String prefix = ";";

    /**
     * @return "a;b;c;d" a:异常抬起次数，b:异常按下次数，c:异常滑动次数，d:异常取消事件次数。
     */
    public String getAbnormalClickCount() {
        // Each counter is read separately, so events on other threads may land between reads; with
        // up=2, down=1, move=0, cancel=3 the result is "2;1;0;3".
        return abnormalUpActionClickCount.get() + prefix +
                abnormalDownActionClickCount.get() + prefix +
                abnormalMoveActionClickCount.get() + prefix +
                abnormalCancelActionClickCount.get();
    }

    public boolean handleMotionEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }
        // getAction() returns the raw action, so pointer down/up events and every other action
        // fall through to default and are not counted.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isAbnormalActionClick(ev)) {
                    // The bound check stops a counter at Integer.MAX_VALUE instead of letting it
                    // wrap to a negative value.
                    if (abnormalDownActionClickCount.get() < Integer.MAX_VALUE) {
                        abnormalDownActionClickCount.incrementAndGet();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isAbnormalActionClick(ev)) {
                    if (abnormalUpActionClickCount.get() < Integer.MAX_VALUE) {
                        abnormalUpActionClickCount.incrementAndGet();
                        // The abnormal-event listener fires only for up and cancel events, and its
                        // return value is ignored.
                        if (mAbnormalEventListener != null) {
                            mAbnormalEventListener.onEventChange();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isAbnormalActionClick(ev)) {
                    if (abnormalMoveActionClickCount.get() < Integer.MAX_VALUE) {
                        abnormalMoveActionClickCount.incrementAndGet();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isAbnormalActionClick(ev)) {
                    if (abnormalCancelActionClickCount.get() < Integer.MAX_VALUE) {
                        abnormalCancelActionClickCount.incrementAndGet();
                        if (mAbnormalEventListener != null) {
                            mAbnormalEventListener.onEventChange();
                        }
                    }
                }
                break;
            default:

                break;
        }
        // The click listener sees every non-null event, abnormal or not; its result becomes this
        // method's result, or false when no listener is set.
        if (mClickEventListener != null) {
            return mClickEventListener.onMotionEvent(ev);
        } else {
            return false;
        }
    }

    public void resetAbnormalClickCount() {
        abnormalUpActionClickCount.set(0);
        abnormalDownActionClickCount.set(0);
        abnormalMoveActionClickCount.set(0);
        abnormalCancelActionClickCount.set(0);
    }

    /**
     * 设置异常事件监听，只能调用一次
     */
    public void setAbnormalEventChangeListener(AbnormalEventListener mAbnormalEventListener) {
        // A null argument leaves the slot empty, so a later call can still set a listener.
        if (this.mAbnormalEventListener != null) {
            return;
        }
        this.mAbnormalEventListener = mAbnormalEventListener;
    }

    /**
     * 设置屏幕回调监听，只能调用一次
     */
    public void setClickEventListener(ClickEventListener mClickEventListener) {
        // Same rule as the abnormal-event setter: only the first non-null listener is kept.
        if (this.mClickEventListener != null) {
            return;
        }
        this.mClickEventListener = mClickEventListener;
    }

    private ClickEventListener mClickEventListener;
    private AbnormalEventListener mAbnormalEventListener;


    /**
     * Static, so the counts are shared across the process and a reset clears them for every
     * caller.
     */
    private static final AtomicInteger abnormalUpActionClickCount = new AtomicInteger(0);
    private static final AtomicInteger abnormalDownActionClickCount = new AtomicInteger(0);
    private static final AtomicInteger abnormalMoveActionClickCount = new AtomicInteger(0);
    private static final AtomicInteger abnormalCancelActionClickCount = new AtomicInteger(0);

    // 设备 ID 为 -1 的事件视为异常
    private boolean isAbnormalActionClick(MotionEvent event) {
        return event.getDeviceId() == -1;
    }


}
