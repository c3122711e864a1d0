/*
 * Integer codes for membership kinds: 0 for none, then 1 to 8 for a seven-day trial, monthly,
 * quarterly and yearly terms, auto-renewing plans and gifted membership. Only constants live here;
 * Account.vipType is a plain int that nothing here checks against them.
 */
package com.ximalaya.ting.kid.domain.model.account;

public class VipType {

    public static final int VIP_NO = 0;

    /**
     * 七天体验VIP
     */
    public static final int VIP_EXPERIENCE_IN_7_DAYS = 1;

    /**
     * 单月会员
     */
    public static final int VIP_1_MONTH = 2;

    /**
     * 按季付费
     */
    public static final int VIP_1_QUARTER = 3;

    /**
     * 12个月会员
     */
    public static final int VIP_12_MONTHS = 4;

    /**
     * 包月自动续费
     */
    public static final int VIP_CONSECUTIVE_MONTHLY = 5;

    /**
     * 赠送VIP
     */
    public static final int VIP_GIVEN = 6;

    /**
     * 包季自动续费
     */
    public static final int VIP_CONSECUTIVE_QUARTER = 7;

    /**
     * 包年自动续费
     */
    public static final int VIP_CONSECUTIVE_YEAR = 8;
}
