package com.ximalaya.ting.kid.fragment.course;

/**
 * Receives the id of the question behind a tapped quiz detail item.
 */
public interface OnQuizDetailItemClickListener {
    /**
     * 习题详情页item被点击
     * @param questionId 问题id
     */
    void onQuizDetailItemClicked(long questionId);
}
