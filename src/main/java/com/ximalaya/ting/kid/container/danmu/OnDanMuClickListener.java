/*
 * Callback contract for taps on a danmu item: avatar, express and ad-vip pass the user bean, while
 * close passes the item and its view.
 */
package com.ximalaya.ting.kid.container.danmu;

import android.view.View;

import com.ximalaya.ting.kid.domain.model.album.UserDanMuBean;

import danmu.DanMuItem;

public interface OnDanMuClickListener {

    void clickAvatar(UserDanMuBean userDanMuBean);

    void clickExpress(UserDanMuBean userDanMuBean);

    void clickAdVip(UserDanMuBean userDanMuBean);

    void clickClose(DanMuItem danMuItem, View view);
}
