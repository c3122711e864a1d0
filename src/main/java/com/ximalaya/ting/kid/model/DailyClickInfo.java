package com.ximalaya.ting.kid.model;

import com.ximalaya.ting.kid.domain.model.activity.KidActivityInfo;

import java.io.Serializable;

/**
 * The last daily check-in result, kept in the DataStore under "daily_click_info".
 */
public class DailyClickInfo implements Serializable {

    public KidActivityInfo activityInfo;
}
