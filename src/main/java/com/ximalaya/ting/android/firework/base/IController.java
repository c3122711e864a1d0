package com.ximalaya.ting.android.firework.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;

/**
 * Shows and hides the firework over a page and takes the pop page's actions.
 */
public interface IController extends PopActionCallback {

    void show(Activity activity, FireworkApi.CheckingInfo checkingInfo);

    void show(Fragment fragment, FireworkApi.CheckingInfo checkingInfo);

    boolean isOpen();

    boolean isShowing();

    FireworkShowInfo getCurrShowInfo();

    void hide(Fragment fragment);

    void hide(Activity activity);

    boolean onBackPressed(Activity activity);

    boolean pageChanged();
}
