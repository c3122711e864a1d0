/*
 * Base listener for frame and message-dispatch events: doFrame is an empty hook, and the begin/end
 * pair keeps a flag telling whether a dispatch is in progress.
 */
package frame.monitor;

import androidx.annotation.CallSuper;

/**
 * 帧回调及消息分发开始/结束的监听基类
 */
public  abstract class FrameDispatchListener {
    private boolean isDispatchBegin = false;

    public void doFrame(String focusedActivity, long start, long end, long frameNanos, long threadNum, long totalCpuTime, long ratio){

    }

    /**
     * Overrides must call super or the flag goes stale.
     */
    @CallSuper
    public void dispatchBegin(long beginNs,long cpuBegin, long threadBeginNs){
        isDispatchBegin = true;
    }
    @CallSuper
    public void dispatchEnd(long beginNs, long endNs,
                               long cpuBegin, long cpuEnd,
                               long threadBeginNs,
                               boolean typeEnd) {
        isDispatchBegin = false;

    }

    public boolean isDispatchBegin() {
        return isDispatchBegin;
    }
}
