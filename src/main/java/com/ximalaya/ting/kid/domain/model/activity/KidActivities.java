/*
 * Holds activity constants; only DAILY_CLICK, valued 1, is defined.
 */
package com.ximalaya.ting.kid.domain.model.activity;

public class KidActivities {

    public static final int DAILY_CLICK = 1;


}
