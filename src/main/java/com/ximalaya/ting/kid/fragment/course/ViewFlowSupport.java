/*
 * Callbacks that switch the shown quiz by index, optionally animated, and report completion.
 */
package com.ximalaya.ting.kid.fragment.course;

public interface ViewFlowSupport {

    /**
     * 回调接口，用于ViewFlow切换
     */
    void select(int quizIndex, boolean isAnim);
    void onQuizFinish();
}
