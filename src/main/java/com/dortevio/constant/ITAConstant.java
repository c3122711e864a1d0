package com.dortevio.constant;

/**
 * Fixed values of the sign-in SDK.
 */
public interface ITAConstant {

    /**
     * Display names of a user's education stage (codes 1-4) and grade within it (codes 1-7);
     * UserInfo joins the two into the full grade name.
     */
    interface IUser {
        String[] STAGE_NAMES = {"学前", "小学", "初中", "高中"};
        String[] GRADE_NAMES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级"};
    }
}
